/*
 * Demo top screen tests. DmyTopCase grants every permission, opens DmyTopActivity, binds its
 * layout and waits until the app has stored a demo username. dial types a number on the keypad.
 * The tests check several cases: dialing another account starts the call service as caller for a
 * call to that account. The keypad keeps its length limit, delete and settings dialogs and the
 * privacy-policy link. An unknown number starts nothing. A call already waiting for the stored
 * account starts the service as callee.
 */
package jp.co.bravino.sample

import android.content.Intent
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.databinding.ActivityDmyTopBinding
import jp.co.bravino.sample.view.activity.DmyTopActivity
import org.bradarex.apprtc.WebRTCAppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The demo top opened with the permissions granted, once its account is made. */
abstract class DmyTopCase : StandInCase() {
    lateinit var top: DmyTopActivity
    lateinit var binding: ActivityDmyTopBinding

    fun openTop() {
        runner.grantAll()
        top = Robolectric.buildActivity(DmyTopActivity::class.java, DmyTopActivity.createIntent(runner.app)).setup().get()
        runner.activities += top
        binding = ActivityDmyTopBinding.bind(top.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        // openTop returns only once the username is in Prefs, so the tests can read it and dial
        // against its length.
        assertTrue(runner.runUntil { Prefs.get(runner.app).dmyUsername.isNotEmpty() })
    }

    /**
     * Each character clicks its digit button; getValue throws for anything other than 0 to 9, so a
     * non-digit number fails the test.
     */
    fun dial(number: String) = number.forEach { digit ->
        val key = mapOf('0' to binding.buttonZero, '1' to binding.buttonOne, '2' to binding.buttonTwo, '3' to binding.buttonThree,
            '4' to binding.buttonFour, '5' to binding.buttonFive, '6' to binding.buttonSix, '7' to binding.buttonSeven,
            '8' to binding.buttonEight, '9' to binding.buttonNine).getValue(digit)
        key.performClick()
    }
}

class DmyTopDialTest : DmyTopCase() {

    @Test
    fun dialingAnotherAccountStartsTheCallServiceAsCaller() {
        val other = synchronized(server.state) { server.state.newDemoAccount() }
        openTop()
        dial(other.username)
        binding.buttonTalk.performClick()
        assertTrue(runner.runUntil { runner.services.isNotEmpty() })
        // The service intent carries a serialized WebRTCAppInfo under APP_INFO, and its ccid finds
        // the call the server opened.
        val info = runner.services.single().getSerializableExtra("APP_INFO") as WebRTCAppInfo
        assertTrue(info.isCaller!!)
        assertTrue(info.isDmy!!)
        assertEquals(other.username, server.state.calls.getValue(info.ccid).callee)
    }
}

class DmyTopPadTest : DmyTopCase() {

    @Test
    fun padKeepsItsRulesAndOpensThePolicy() {
        openTop()
        val username = Prefs.get(runner.app).dmyUsername
        assertEquals(server.state.demoAccounts.getValue(username).pass, Prefs.get(runner.app).dmyPass)
        binding.buttonTalk.performClick()
        // Talking with an empty number only shows a prompt dialog.
        assertEquals(listOf("相手の番号を入力してください", "確認"), runner.dialogTexts())
        // A number as long as the username fills the pad, and one more digit brings up the
        // length-limit dialog. For a 5-character username, five 1s stay, the sixth is refused and
        // delete leaves four.
        dial("1".repeat(username.length))
        binding.buttonOne.performClick()
        assertEquals(listOf("${username.length}文字以内で入力してください", "OK"), runner.dialogTexts())
        binding.buttonDelete.performClick()
        assertEquals("1".repeat(username.length - 1), binding.textNumber.text.toString())
        binding.buttonSetting.performClick()
        assertEquals("あなたのIDは\n$username です。", runner.dialogTexts().first())
        binding.buttonPrivacyPolicy.performClick()
        runner.run(100)
        val browser = runner.started.single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://policy.example/", browser.dataString)
    }
}

class DmyTopUnknownNumberTest : DmyTopCase() {

    @Test
    fun dialingAnUnknownNumberFailsQuietly() {
        openTop()
        dial("9")
        binding.buttonTalk.performClick()
        assertTrue(runner.runUntil { requests("register_talk").isNotEmpty() })
        runner.run(500)
        assertTrue(runner.services.isEmpty())
        assertEquals(null, runner.dialog())
        // An unknown number still sends register_talk, but no service, dialog or get_sip_account
        // request follows.
        assertTrue(requests("get_sip_account").isEmpty())
    }
}

class DmyTopIncomingTest : StandInCase() {

    private val callee by lazy { synchronized(server.state) { server.state.newDemoAccount() } }

    /**
     * The stored account is the callee, so the call opened before the screen is built is for the
     * app's own account.
     */
    override fun prefs(): Map<String, Any> = mapOf("dmyUsername" to callee.username, "dmyPass" to callee.pass)

    @Test
    fun waitingCallIsAnsweredAsCallee() {
        val caller = synchronized(server.state) { server.state.newDemoAccount() }
        val call = synchronized(server.state) { server.state.openCall(true, caller.username, callee.username) }
        runner.grantAll()
        Robolectric.buildActivity(DmyTopActivity::class.java, DmyTopActivity.createIntent(runner.app)).setup()
        assertTrue(runner.runUntil { runner.services.isNotEmpty() })
        val info = runner.services.single().getSerializableExtra("APP_INFO") as WebRTCAppInfo
        assertEquals(call.ccid, info.ccid)
        assertTrue(!info.isCaller!!)
    }
}
