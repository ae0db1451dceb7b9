/*
 * Program calls to the registered account. ProgCallCase opens a call on the server, starts
 * ProgTopActivity, waits for the talk screen and its incoming dialog, and binds the talk
 * fragment's view. answer then accepts the call and waits for the first get_display_info7. The
 * tests follow talking, favorites, the speaker and the end of the call. They also cover a busy
 * phone line, low-points alerts and the purchase page, the finish button, and a display fetch that
 * fails. ring sets call, screen and talk, so it must run before any of them is read.
 */
package jp.co.bravino.sample

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.databinding.ActivityProgSipTalkBinding
import jp.co.bravino.sample.view.activity.ProgSipTalkActivity
import jp.co.bravino.sample.view.activity.ProgTopActivity
import jp.co.bravino.sample.view.custom.CustomTalkButtonLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A program call to the logged-in account, answered on its incoming dialog. */
abstract class ProgCallCase : RegisteredCase() {
    lateinit var call: standin.State.Call
    lateinit var screen: ProgSipTalkActivity
    lateinit var talk: ActivityProgSipTalkBinding

    fun ring() {
        // openProgCall runs under the server state lock, as every change to it in these tests
        // does.
        call = synchronized(server.state) { server.openProgCall(account) }
        progTop(runner, ProgTopActivity.createIntent(runner.app, AppEnum.StartUpType.Icon, null))
        assertTrue(runner.runUntil { runner.activities.last() is ProgSipTalkActivity })
        screen = runner.activities.last() as ProgSipTalkActivity
        assertTrue(runner.runUntil { runner.dialogTexts().firstOrNull() == "着信" })
        // single() throws unless the screen holds exactly one fragment at this point.
        val fragment = screen.supportFragmentManager.fragments.single()
        talk = ActivityProgSipTalkBinding.bind(fragment.requireView())
    }

    fun answer() {
        ring()
        assertTrue(runner.dialogTexts().contains("着信があります。通話を開始しますか？"))
        runner.tapDialog(DialogInterface.BUTTON_POSITIVE)
        // The accept sends get_display_info7, and the test runs 300 ms after it before reading the
        // screen.
        assertTrue(runner.runUntil { requests("get_display_info7").isNotEmpty() })
        runner.run(300)
    }

    fun screenTexts() = runner.texts(screen.window.decorView)

    /**
     * Picks the one visible button layout with a matching btnId; single throws when none or
     * several match, so a hidden button fails the test.
     */
    fun button(id: String) = listOf(talk.leftButtonLayout, talk.centerButtonLayout, talk.rightButtonLayout)
        .single { (it as CustomTalkButtonLayout).btnId == id && it.visibility == android.view.View.VISIBLE }
}

class ProgCallTest : ProgCallCase() {

    @Test
    fun answeredCallShowsTheDisplayAndTalksUntilEnded() {
        answer()
        assertTrue(screenTexts().containsAll(listOf("着信中", "ミナ", "会話する")))
        assertTrue(runner.callService().didAddRemoteStream)

        button("talk").performClick()
        assertTrue(runner.runUntil { requests("get_display_info7").any { it["btn_id"] == "talk" } })
        assertTrue(runner.runUntil { screenTexts().contains("会話中") })
        assertTrue(runner.runUntil { requests("get_talk_info").isNotEmpty() })
        // The label ends in " pt", and the rest must parse to a number from 250 to 300.
        // toIntOrNull gives null for a label that is not numeric yet, and null is outside the
        // range, so the wait goes on.
        assertTrue(runner.runUntil { talk.textPoint.text.toString().removeSuffix(" pt").toIntOrNull() in 250..300 })

        // The favorite toggle works from the display state that the polling keeps.
        assertTrue(runner.runUntil(16000) { requests("get_display_info7").count { it["btn_id"].isNullOrEmpty() } >= 2 })
        runner.run(500) // the poll's answer reaches the presenter
        talk.favoriteOffImageView.performClick()
        // The first tap sets the server's favorite value for c3001 to 1, and the second tap sets
        // it to 2.
        assertTrue(runner.runUntil { account.favorites["c3001"] == 1 })
        runner.run(200)
        talk.favoriteOffImageView.performClick()
        assertTrue(runner.runUntil { account.favorites["c3001"] == 2 })

        talk.buttonSpeaker.performClick()
        assertTrue((runner.app.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager).isSpeakerphoneOn)
        assertEquals("ON", talk.buttonSpeakerTextView.text.toString())

        talk.buttonEnd.performClick()
        // The end dialog lists the title, the message, cancel, then end; the positive button ends
        // the call.
        assertEquals(listOf("通話終了", "通話を終了しますか？", "キャンセル", "終了する"), runner.dialogTexts())
        runner.tapDialog(DialogInterface.BUTTON_POSITIVE)
        // Ending opens the account's tranUrl, and the test waits for that before checking end_talk
        // and the ended call.
        assertTrue(runner.runUntil(15000) { runner.started.any { it.dataString == account.tranUrl } })
        assertTrue(requests("end_talk").isNotEmpty())
        assertTrue(call.ended)
    }
}

class ProgCallBusyPhoneTest : ProgCallCase() {

    @Test
    fun answeringWhilePhoneIsBusyToastsAndAsksAgain() {
        val telephony = runner.app.getSystemService(android.telephony.TelephonyManager::class.java)
        // The line is set busy before ring, so the incoming dialog already shows the busy message.
        shadowOf(telephony).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK)
        ring()
        assertTrue(runner.dialogTexts().contains("電話の通話中は応答できません。電話を終えてから応答してください。"))
        runner.tapDialog(DialogInterface.BUTTON_POSITIVE)
        // Accepting while busy only shows a toast; the incoming dialog stays and no display
        // request is sent.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("電話利用中はアプリを利用できません。"))
        assertTrue(runner.dialogTexts().contains("着信"))
        assertTrue(requests("get_display_info7").isEmpty())
        // The line is idle again before the negative button declines, which ends the call.
        shadowOf(telephony).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE)
        runner.tapDialog(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(runner.runUntil(15000) { requests("end_talk").isNotEmpty() })
    }
}

class ProgCallPointsTest : ProgCallCase() {

    /**
     * Hands the WebView client a main-frame GET with a gesture, as a tapped link would produce.
     */
    private fun openLink(webView: WebView, link: String) {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    /** Loads the page as the WebView would and returns the app-scheme links it offers. */
    private fun pageLinks(webView: WebView): List<String> {
        // Fetches the page the WebView last loaded with its own OkHttp client; !! throws if the
        // response has no body.
        val page = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(shadowOf(webView).lastLoadedUrl).build())
            .execute().body()!!.string()
        // Collects every double-quoted href value in page order.
        return Regex("href=\"([^\"]+)\"").findAll(page).map { it.groupValues[1] }.toList()
    }

    @Test
    fun lowPointsAlertOnceAndThePurchaseAnswersUnpaidThenPaid() {
        // 40 points is set under the lock before the answer, so the remaining-points alert
        // asserted below appears.
        synchronized(server.state) { account.points = 40 }
        answer()
        assertTrue(runner.runUntil(12000) { runner.dialogTexts().any { it.startsWith("残り") && it.endsWith("ポイントです") } })
        // The alert closes itself within 8 s.
        assertTrue(runner.runUntil(8000) { runner.dialog() == null })

        talk.pointPurchaseButton.performClick()
        runner.run(200)
        val dialog = ShadowDialog.getLatestDialog()
        val webView = dialog.findViewById<WebView>(jp.co.bravino.sample.R.id.view_web)
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("http://127.0.0.1:18081/module/app_pt_add.php?idcode="))
        // The unpaid page offers failed and close: failed keeps the dialog up and close dismisses
        // it.
        assertEquals(listOf("${BuildConfig.APP_SCHEME}://app_pt_add/failed", "${BuildConfig.APP_SCHEME}://app_pt_add/close"), pageLinks(webView))
        openLink(webView, "${BuildConfig.APP_SCHEME}://app_pt_add/failed")
        assertTrue(dialog.isShowing)
        openLink(webView, "${BuildConfig.APP_SCHEME}://app_pt_add/close")
        assertTrue(!dialog.isShowing)

        // With purchasePaid set, the page offers only the success link.
        server.purchasePaid = true
        talk.pointPurchaseButton.performClick()
        runner.run(200)
        val paid = ShadowDialog.getLatestDialog().findViewById<WebView>(jp.co.bravino.sample.R.id.view_web)
        // Counted before the success link, so the get_talk_info request it triggers shows up as a
        // larger count.
        val before = requests("get_talk_info").size
        assertEquals(listOf("${BuildConfig.APP_SCHEME}://app_pt_add/success"), pageLinks(paid))
        openLink(paid, "${BuildConfig.APP_SCHEME}://app_pt_add/success")
        assertTrue(runner.runUntil(3000) { requests("get_talk_info").size > before })
        // A total above 500 shows the purchase took effect on the server.
        assertTrue(account.pointsNow(call) > 500)
    }

    @Test
    fun aDialogThatReplacesThePointAlertOutlivesItsTimerAndLeavesWithTheScreen() {
        synchronized(server.state) { account.points = 40 }
        answer()
        assertTrue(runner.runUntil(12000) { runner.dialogTexts().any { it.startsWith("残り") } })
        talk.buttonEnd.performClick()
        runner.run(200)
        // The end confirmation replaces the point alert as the dialog on screen.
        val confirm = runner.dialog()!!
        assertEquals("通話終了", runner.dialogTexts().first())

        // The alert's timer (5 s) leaves the newer dialog alone.
        runner.run(6000)
        assertTrue(confirm.isShowing)

        // The call ends on the service's side: the screen closes and takes its dialog with it.
        server.endCall(call)
        assertTrue(runner.runUntil(15000) { screen.isDestroyed })
        assertTrue(!confirm.isShowing)
    }
}

class ProgCallFinishTest : ProgCallCase() {

    @Test
    fun shouldFinishAppEndsTheCall() {
        answer()
        button("talk").performClick()
        assertTrue(runner.runUntil { screenTexts().contains("会話中") })
        // The finish button ends the call and opens tranUrl, as the end dialog does.
        button("finish").performClick()
        assertTrue(runner.runUntil(15000) { requests("end_talk").isNotEmpty() })
        assertTrue(runner.runUntil { runner.started.any { it.dataString == account.tranUrl } })
    }
}

class ProgCallDisplayFailsTest : ProgCallCase() {

    @Test
    fun aFailedDisplayFetchEndsTheCall() {
        ring()
        // The call goes away on the service's side before the app asks for its display.
        synchronized(server.state) { server.state.calls.remove(call.ccid) }
        // The accept now asks for the display of a call the server no longer has; this must end
        // the call and stop WebRTCService.
        runner.tapDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(runner.runUntil(15000) { requests("end_talk").isNotEmpty() })
        assertTrue(!runner.running.containsKey(jp.co.bravino.sample.service.WebRTCService::class.java.name))
    }
}
