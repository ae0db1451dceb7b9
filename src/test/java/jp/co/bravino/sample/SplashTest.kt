package jp.co.bravino.sample

import android.content.Intent
import android.provider.Settings
import jp.co.bravino.sample.common.BaseConst
import jp.co.bravino.sample.view.activity.DmyTopActivity
import jp.co.bravino.sample.view.activity.ProgTopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SplashNormalVersionTest : StandInCase() {

    private fun top() = runner.activities.last()

    @Test
    fun normalVersionAppliesConstantsAndOpensDemoTop() {
        // The four values land, in this order, in the demo wait and poll and the program wait and
        // poll constants asserted below.
        server.appConst = intArrayOf(21, 3, 22, 4)
        runner.grantAll()
        runner.launch()
        // The constants are checked only after the demo top opens, by which time they have been
        // applied.
        assertTrue(runner.runUntil { top() is DmyTopActivity })
        assertEquals(21, BaseConst.DMY_MAX_WAIT_SEC_UNTIL_TALK)
        assertEquals(3, BaseConst.DMY_POLLING_SEC_FOR_CHECK_INCOMING)
        assertEquals(22, BaseConst.PROG_MAX_WAIT_SEC_UNTIL_TALK)
        assertEquals(4, BaseConst.PROG_POLLING_SEC_FOR_CHECK_INCOMING)
    }
}

class SplashAlertVersionTest : StandInCase() {

    private fun top() = runner.activities.last()

    @Test
    fun alertVersionShowsMessageThenGoesOn() {
        server.latestVersion = 40
        runner.grantAll()
        runner.launch()
        assertTrue(runner.runUntil { runner.dialogTexts().contains("新しいバージョンがあります。") })
        // While the message is still shown, no constants have been requested, so the splash waits
        // for the tap.
        assertTrue(requests("get_app_const").isEmpty())
        runner.tapDialog()
        assertTrue(runner.runUntil { top() is DmyTopActivity })
    }
}

class SplashUpdateVersionTest : StandInCase() {

    @Test
    fun updateVersionOpensStoreAndStops() {
        server.requiredVersion = 40
        runner.grantAll()
        val splash = runner.launch()
        assertTrue(runner.runUntil { runner.dialog() != null })
        runner.tapDialog()
        // The looper runs for a second after the tap, so the store intent and the finish can
        // happen.
        runner.run(1000)
        assertEquals(server.storeUrl, runner.started.single { it.action == Intent.ACTION_VIEW }.dataString)
        assertTrue(splash.isFinishing)
        assertTrue(requests("get_app_const").isEmpty())
        // No screen other than the splash was opened.
        assertEquals(1, runner.activities.size)
    }
}

class SplashPermissionRefusedTest : StandInCase() {

    @Test
    fun refusedPermissionOpensDeviceSettingsAndCloses() {
        val splash = runner.launch()
        // With nothing granted beforehand, the permission request is refused here.
        runner.answerPermissions(splash, false)
        assertTrue(runner.runUntil { runner.dialog() != null })
        runner.tapDialog()
        val settings = runner.started.single { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${BuildConfig.APPLICATION_ID}", settings.dataString)
        assertTrue(splash.isFinishing)
        // The version check is never sent when permissions are refused.
        assertTrue(requests("check_version").isEmpty())
    }
}

class SplashRegisteredTest : StandInCase() {

    /**
     * The preferences hold no tran_url, unlike RegisteredCase, and the account still opens the
     * program top.
     */
    override fun prefs() = mapOf("idcode" to "20001", "pass" to "pw20001", "is_registered" to true)

    @Test
    fun registeredAccountOpensProgTop() {
        runner.grantAll()
        runner.launch()
        assertTrue(runner.runUntil { runner.activities.last() is ProgTopActivity })
        assertFalse(runner.activities.any { it is DmyTopActivity })
    }
}
