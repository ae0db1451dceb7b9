/*
 * Program top screen tests for a registered account. progTop grants every permission, builds
 * ProgTopActivity from the given intent, tracks it in runner.activities and binds its content
 * root. The tests cover several cases. A waiting call starts the call service with its ccid and
 * logId, and a start-talk URL asks for get_sip_info ahead of any waiting-info poll. Return opens
 * tranUrl or says it is unset, and reset clears the registration and restarts at the splash
 * screen. The back intent opens tranUrl right away.
 */
package jp.co.bravino.sample

import android.content.Intent
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.databinding.ActivityProgTopBinding
import jp.co.bravino.sample.view.activity.ProgTopActivity
import jp.co.bravino.sample.view.activity.SplashActivity
import org.bradarex.apprtc.WebRTCAppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

fun progTop(runner: AppRunner, intent: Intent): Pair<ProgTopActivity, ActivityProgTopBinding> {
    runner.grantAll()
    val top = Robolectric.buildActivity(ProgTopActivity::class.java, intent).setup().get()
    runner.activities += top
    // The content view's first child is the root the activity set, so the binding reaches its
    // views.
    val root = (top.findViewById<android.view.ViewGroup>(android.R.id.content)).getChildAt(0)
    return top to ActivityProgTopBinding.bind(root)
}

class ProgTopWaitingCallTest : RegisteredCase() {

    @Test
    fun waitingCallStartsTheCallService() {
        val call = synchronized(server.state) { server.openProgCall(account) }
        progTop(runner, ProgTopActivity.createIntent(runner.app, AppEnum.StartUpType.Icon, null))
        assertTrue(runner.runUntil { runner.services.isNotEmpty() })
        val info = runner.services.single().getSerializableExtra("APP_INFO") as WebRTCAppInfo
        assertEquals(call.ccid, info.ccid)
        assertEquals(call.logId, info.logId)
    }
}

class StartTalkUrlTest : RegisteredCase() {

    @Test
    fun startTalkUrlFetchesSipInfoAndStartsTheCall() {
        val call = synchronized(server.state) { server.openProgCall(account) }
        runner.grantAll()
        // The app is launched with a VIEW intent for the start-talk URL, the way a tapped link
        // would launch it.
        runner.launch(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(server.startTalkUrl(account, call.ccid))))
        assertTrue(runner.runUntil { runner.services.isNotEmpty() })
        // The URL's ccid goes straight to get_sip_info; only the ringing call polls the waiting info.
        val reqs = server.requests.map { it["req"] }
        // When get_sip_waiting_info never appears, its index is taken as Int.MAX_VALUE, so the
        // order check passes without it.
        assertTrue(reqs.indexOf("get_sip_info") < reqs.indexOf("get_sip_waiting_info").let { if (it < 0) Int.MAX_VALUE else it })
        assertEquals(call.ccid, (runner.services.single().getSerializableExtra("APP_INFO") as WebRTCAppInfo).ccid)
    }
}

class ProgTopButtonsTest : RegisteredCase() {

    @Test
    fun withoutCallReturnOpensTranUrlOrSaysNotSetAndResetRestarts() {
        val (top, binding) = progTop(runner, ProgTopActivity.createIntent(runner.app, AppEnum.StartUpType.Icon, null))
        assertTrue(runner.runUntil { requests("get_sip_waiting_info").isNotEmpty() })
        runner.run(300)
        // With no call waiting, the first poll starts no service.
        assertTrue(runner.services.isEmpty())

        binding.buttonReturn.performClick()
        runner.run(100)
        val browser = runner.started.single()
        assertEquals(account.tranUrl, browser.dataString)
        // tranUrl opens in a fixed browser package, not through a chooser.
        assertEquals("com.android.chrome", browser.`package`)

        // With tran_url empty, return shows the not-set dialog instead of starting a browser.
        Prefs.get(runner.app).tran_url = ""
        binding.buttonReturn.performClick()
        assertEquals(listOf("未設定です", "OK"), runner.dialogTexts())

        binding.buttonReset.performClick()
        runner.run(100)
        assertTrue(top.isFinishing)
        assertTrue(runner.started.last().component!!.className == SplashActivity::class.java.name)
        // Reset clears both the registration flag and idcode.
        assertTrue(!Prefs.get(runner.app).isRegistered && Prefs.get(runner.app).idcode.isEmpty())
    }
}

class ProgTopReturnWebSiteTest : RegisteredCase() {

    @Test
    fun returnWebSiteStartOpensTranUrlInTheAppSchemeBrowser() {
        // The back intent alone opens tranUrl in the fixed browser package, with no button tapped.
        progTop(runner, ProgTopActivity.createBackIntent(runner.app))
        runner.run(200)
        val browser = runner.started.single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(account.tranUrl, browser.dataString)
        assertEquals("com.android.chrome", browser.`package`)
    }
}
