package jp.co.bravino.sample

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import jp.co.bravino.sample.model.AppNotificationEntity
import jp.co.bravino.sample.service.EsFirebaseMessagingService
import jp.co.bravino.sample.view.activity.NotificationDialogActivity
import jp.co.bravino.sample.view.activity.SplashActivity
import org.bradarex.apprtc.WebRTCAppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A program account that has logged in through the website. */
abstract class RegisteredCase : StandInCase() {
    val account get() = server.state.progAccounts.getValue("20001")
    /**
     * These values are in the app's preferences before it starts, so the app begins as a
     * logged-in, registered account.
     */
    override fun prefs(): Map<String, Any> = mapOf("idcode" to "20001", "pass" to "pw20001", "is_registered" to true,
        "tran_url" to "http://127.0.0.1:18081/mypage/20001", "app_scheme" to "com.android.chrome")
}

/** Delivers a push as the messaging service would. */
fun deliverPush(vararg data: Pair<String, String>) {
    val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
    // Each pair becomes a string extra of the intent that the service receives.
    data.forEach { intent.putExtra(it.first, it.second) }
    // create() and then startCommand(0, 1) drive the service's lifecycle directly, with no flags
    // and start id 1.
    Robolectric.buildService(EsFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
}

class TalkPushOpensCallTest : RegisteredCase() {

    @Test
    fun talkPushEntityOpensSplashThenProgTopThatStartsTheCall() {
        val call = synchronized(server.state) { server.openProgCall(account) }
        // Permissions are granted before launch; otherwise the splash stops at the
        // refused-permission dialog.
        runner.grantAll()
        val entity = AppNotificationEntity(mapOf("type" to "1", "ccid" to call.ccid, "message" to "着信です"))
        runner.launch(SplashActivity.createIntent(runner.app, entity))
        // The check passes as soon as any service has been started, so the assertions below see at
        // most what ran until then.
        assertTrue(runner.runUntil { runner.services.isNotEmpty() })
        assertEquals(call.ccid, requests("get_sip_waiting_info").first()["ccid"])
        // single() also asserts that exactly one service was started, and its APP_INFO extra
        // carries the call.
        val info = runner.services.single().getSerializableExtra("APP_INFO") as WebRTCAppInfo
        assertEquals(call.ccid, info.ccid)
        assertFalse(info.isDmy!!)
    }
}

class NewTokenPushTest : StandInCase() {

    @Test
    fun newTokenIsSentToTheServer() {
        // Reading runner.app creates the application, which is loaded lazily, before the service
        // is built.
        runner.app
        val intent = Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-renewed")
        Robolectric.buildService(EsFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        // The upload runs asynchronously, so the looper is run until some register_token request
        // carries the new token.
        assertTrue(runner.runUntil { requests("register_token").any { it["token"] == "token-renewed" } })
    }
}

class TalkMessageNotificationTest : StandInCase() {

    @Test
    fun talkMessagePostsNotificationThatOpensSplashWithTheEntity() {
        val app = runner.app
        deliverPush("type" to "1", "ccid" to "555", "message" to "着信がありました")
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless this one push posted exactly one notification.
        val notification = shadowOf(manager).allNotifications.single()
        // savedIntent is the intent that the notification's PendingIntent would start when tapped.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opened.component!!.className)
        val entity = opened.getSerializableExtra("KEY_NOTIFICATION_ENTITY") as AppNotificationEntity
        assertEquals("555", entity.ccid)
        assertEquals("着信がありました", shadowOf(notification).contentText)
    }
}

class InfoMessageDialogTest : StandInCase() {

    @Test
    fun infoMessageOpensTheNotificationDialog() {
        val app = runner.app
        deliverPush("type" to "2", "message" to "お知らせです", "url" to "http://127.0.0.1:18081/news")
        // The activity is started directly rather than through a notification; nextStartedActivity
        // is null when nothing started, and the next line then fails.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(NotificationDialogActivity::class.java.name, opened.component!!.className)
        assertEquals("お知らせです", (opened.getSerializableExtra("KEY_NOTIFICATION_ENTITY") as AppNotificationEntity).message)
    }
}
