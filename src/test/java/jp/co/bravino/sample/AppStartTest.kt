package jp.co.bravino.sample

import android.Manifest
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import jp.co.bravino.sample.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherStartsSplashThatAsksForPermissions() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MyApplication.instance)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(SplashActivity::class.java, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .setup().get()

        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))
    }
}
