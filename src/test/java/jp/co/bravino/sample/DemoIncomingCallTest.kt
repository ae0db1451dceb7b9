/*
 * Incoming demo calls. DemoIncomingCase puts a callee demo account in the app's prefs. It opens a
 * call to that account from a second account, joins a SipPeer leg and opens the demo top screen,
 * which leads on to the talk screen. The tests then answer, decline, let the call vanish while it
 * rings, or answer while the phone line is busy. Each checks ringing, vibration, notifications and
 * the end_talk request. ring sets the lateinit call and peer, so it must run before either of them
 * is read.
 */
package jp.co.bravino.sample

import android.app.NotificationManager
import android.content.Context
import android.os.Vibrator
import android.telephony.TelephonyManager
import android.view.View
import jp.co.bravino.sample.common.BaseConst
import jp.co.bravino.sample.service.WebRTCService
import jp.co.bravino.sample.view.activity.DmySipTalkActivity
import jp.co.bravino.sample.view.activity.DmyTopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's demo account is called by another account, whose phone (a SipPeer) dials and waits. */
abstract class DemoIncomingCase : StandInCase() {
    /**
     * Lazy, so that prefs(), which reads it, and the tests share one account, created under the
     * state lock.
     */
    val callee by lazy { synchronized(server.state) { server.state.newDemoAccount() } }
    lateinit var call: standin.State.Call
    lateinit var peer: SipPeer

    /**
     * The app starts with the callee's username and password in its prefs, so calls opened to
     * callee are calls to the app's own account.
     */
    override fun prefs(): Map<String, Any> = mapOf("dmyUsername" to callee.username, "dmyPass" to callee.pass)

    fun ring(): Pair<DmySipTalkActivity, jp.co.bravino.sample.databinding.ActivityDmySipBinding> {
        val caller = synchronized(server.state) { server.state.newDemoAccount() }
        call = synchronized(server.state) { server.state.openCall(true, caller.username, callee.username) }
        // join's result is kept as peer; the tests later read it for has and received and use it
        // to hang up with bye.
        peer = SipPeer(server, synchronized(server.state) { server.state.issueLeg(call, true) }).join()
        runner.grantAll()
        // The call and its leg exist before the top screen is built; the screen is added to
        // runner.activities so that callScreen can wait on that list.
        runner.activities += Robolectric.buildActivity(DmyTopActivity::class.java, DmyTopActivity.createIntent(runner.app)).setup().get()
        return runner.callScreen()
    }

    /**
     * Text of the last notification the service put in the foreground, which shows the ringing or
     * talking state.
     */
    fun notificationText(service: WebRTCService) = shadowOf(shadowOf(service).lastForegroundNotification).contentText

    /**
     * True while the shadowed system vibrator runs; the tests use it to see the ring start and
     * stop.
     */
    fun vibrating() = shadowOf(runner.app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating
}

class DemoIncomingCallTest : DemoIncomingCase() {

    @Test
    fun calleeRingsAnswersAndTalksUntilTheCallerHangsUp() {
        val (_, talk) = ring()
        val service = runner.callService()
        assertEquals(View.VISIBLE, talk.buttonAnswerLayout.visibility)
        assertEquals("着信中", talk.textStatus.text.toString())
        assertEquals("着信中", notificationText(service))
        assertTrue(vibrating())

        talk.buttonAnswer.performClick()
        assertTrue(runner.runUntil { service.didAddRemoteStream && peer.has("200 OK") })
        assertFalse(vibrating())
        assertEquals(View.GONE, talk.buttonAnswerLayout.visibility)
        assertEquals("会話中", notificationText(service))
        assertTrue(runner.runUntil { service.talkingSec >= 2 })
        assertTrue(WebRTCService.isRunning(runner.app, true))
        // Answering starts the talk activity a second time, so two starts of DmySipTalkActivity
        // must be counted.
        assertTrue(runner.runUntil { runner.started.count { it.component?.className == DmySipTalkActivity::class.java.name } == 2 })

        peer.bye()
        // Passes only when the top activity is a DmyTopActivity other than the first tracked one,
        // which is the screen opened in ring.
        assertTrue(runner.runUntil(15000) { runner.activities.last().let { it is DmyTopActivity && it !== runner.activities.first() } })
        assertTrue(requests("end_talk").isNotEmpty())
        assertFalse(WebRTCService.isRunning(runner.app, false))
    }
}

class DemoDeclineTest : DemoIncomingCase() {

    @Test
    fun calleeDeclinesAndTheCallerIsHungUp() {
        val (_, talk) = ring()
        talk.buttonEnd.performClick()
        assertTrue(runner.runUntil(15000) { requests("end_talk").isNotEmpty() })
        assertTrue(runner.runUntil { peer.received.any { it.startsWith("BYE") } })
        assertTrue(runner.runUntil { !vibrating() }) // the service stops its sound when it is destroyed
        // After a decline, no get_sip_account request carries user_type 1.
        assertTrue(requests("get_sip_account").none { it["user_type"] == "1" })
    }
}

class DemoCallGoneWhileRingingTest : DemoIncomingCase() {

    @Test
    fun ringingStopsWhenTheCallGoesAwayAndLeavesAMissedCall() {
        runner.app
        // The incoming-check poll is cut to one second, so the ended call is noticed within the 10
        // s wait below.
        BaseConst.DMY_POLLING_SEC_FOR_CHECK_INCOMING = 1
        ring()
        server.endCall(call)
        // The service's entry leaving runner.running marks it as stopped.
        assertTrue(runner.runUntil(10000) { !runner.running.containsKey(WebRTCService::class.java.name) })
        assertFalse(vibrating())
        val manager = runner.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The callee side must leave a missed-call notification behind after the service is gone.
        assertTrue(shadowOf(manager).allNotifications.any { shadowOf(it).contentText == "不在着信" })
    }
}

class DemoNoAnswerTest : DmyTopCase() {

    @Test
    fun callerGivesUpWhenNobodyAnswers() {
        val other = synchronized(server.state) { server.state.newDemoAccount() }
        // As get_app_const leaves it.
        runner.app
        // The caller's wait for an answer is cut to two seconds, so the no-answer end comes well
        // within the 10 s wait.
        BaseConst.DMY_MAX_WAIT_SEC_UNTIL_TALK = 2
        openTop()
        dial(other.username)
        binding.buttonTalk.performClick()
        runner.callScreen()
        val service = runner.callService()
        assertTrue(runner.runUntil(10000) { requests("end_talk").isNotEmpty() })
        assertFalse(service.didAddRemoteStream)
        assertTrue(server.state.calls.values.single().ended)
        val manager = runner.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A caller who gave up gets no missed-call notification, unlike the callee in
        // DemoCallGoneWhileRingingTest.
        assertTrue(shadowOf(manager).allNotifications.none { shadowOf(it).contentText == "不在着信" })
    }
}

class PhoneCallInterruptionTest : DemoIncomingCase() {

    @Test
    fun aPhoneCallOnTheLineEndsTheAppsCallOnceConnected() {
        val (_, talk) = ring()
        val telephony = runner.app.getSystemService(TelephonyManager::class.java)
        // The line is marked busy before the answer, so the answer must end the call and show the
        // busy toast.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        talk.buttonAnswer.performClick()
        assertTrue(runner.runUntil(15000) { requests("end_talk").isNotEmpty() })
        assertEquals("電話利用中はアプリを利用できません。", ShadowToast.getTextOfLatestToast())
    }
}
