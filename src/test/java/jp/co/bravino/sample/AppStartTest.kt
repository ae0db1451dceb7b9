package jp.co.bravino.sample

import android.Manifest
import com.google.firebase.messaging.FirebaseMessaging
import jp.co.bravino.sample.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AppStartTest : StandInCase() {

    @Test
    fun launcherStartsSplashThatAsksForPermissions() {
        val app = runner.app
        assertSame(app, MyApplication.instance)
        val splash = runner.launch()
        assertEquals(SplashActivity::class.java, splash.javaClass)
        assertTrue(shadowOf(splash).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))
    }
}

class PushTokenAtStartTest : StandInCase() {

    @Test
    fun pushTokenIsSentAtStart() {
        // Reading app creates the application, because StandInCase turns lazy loading on; no
        // activity is launched.
        runner.app
        val token = FirebaseMessaging.getInstance().token.result
        assertTrue(runner.runUntil { requests("register_token").any { it["token"] == token } })
    }
}
