/*
 * An outgoing demo-account call through the app's call service. The test dials a second demo
 * account on the demo top screen and joins a SipPeer for the other side. It then follows talk
 * time, speaker routing and the back-key end of the call. callScreen and callService are AppRunner
 * helpers that the incoming-call tests also use.
 */
package jp.co.bravino.sample

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import jp.co.bravino.sample.databinding.ActivityDmySipBinding
import jp.co.bravino.sample.service.WebRTCService
import jp.co.bravino.sample.view.activity.DmySipTalkActivity
import jp.co.bravino.sample.view.activity.DmyTopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The demo call screen and its service, once the app's call service runs. */
fun AppRunner.callScreen(): Pair<DmySipTalkActivity, ActivityDmySipBinding> {
    // Waits until the talk screen is the newest tracked activity, then runs 300 ms more before
    // binding its root view.
    assertTrue(runUntil { activities.lastOrNull() is DmySipTalkActivity })
    val screen = activities.last() as DmySipTalkActivity
    run(300)
    return screen to ActivityDmySipBinding.bind(screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
}

/**
 * Finds the running service by class name; getValue throws when no such entry exists, so an
 * unstarted service fails the test here.
 */
fun AppRunner.callService() = running.getValue(WebRTCService::class.java.name).get() as WebRTCService

class DemoCallTest : DmyTopCase() {

    @Test
    fun callerTalksWithTheOtherAccountUntilItEndsTheCall() {
        val other = synchronized(server.state) { server.state.newDemoAccount() }
        openTop()
        dial(other.username)
        binding.buttonTalk.performClick()
        val (screen, talk) = runner.callScreen()
        assertEquals(View.GONE, talk.buttonAnswerLayout.visibility)
        val service = runner.callService()
        runner.run(1000)
        // Nobody has answered yet, so after a second the talk time is still zero.
        assertEquals(0L, service.talkingSec)

        // The other account answers: its leg joins the call.
        val call = server.state.calls.values.single()
        // The leg is issued under the state lock, as every change to server.state in these tests
        // is.
        val peer = SipPeer(server, synchronized(server.state) { server.state.issueLeg(call, false) }).join()
        assertTrue(runner.runUntil { service.didAddRemoteStream })
        assertTrue(runner.runUntil { peer.has("200 OK") })
        assertTrue(runner.runUntil { service.talkingSec >= 2 })
        assertEquals("会話中", talk.textStatus.text.toString())

        talk.buttonSpeakerLayout.performClick()
        val audio = runner.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertTrue(audio.isSpeakerphoneOn)
        assertEquals("ON", talk.buttonSpeakerTextView.text.toString())
        // A plugged headset (state 1) must switch the speaker label back to OFF.
        runner.app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        runner.run(100)
        assertEquals("OFF", talk.buttonSpeakerTextView.text.toString())

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        runner.run(100)
        assertEquals("通話を終了しますか？", runner.dialogTexts().first())
        runner.tapDialog()
        // The end leads to a new top screen, so the check waits for a DmyTopActivity that is not
        // the one opened at the start.
        assertTrue(runner.runUntil(15000) { runner.activities.last() is DmyTopActivity && runner.activities.last() !== top })
        assertTrue(requests("end_talk").isNotEmpty())
        assertTrue(call.ended)
        assertTrue(runner.runUntil { peer.received.any { it.startsWith("BYE") } })
    }
}
