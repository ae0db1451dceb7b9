/*
 * NotificationDialogCase opens the notification dialog for a type 2 push that carries a message
 * and a page URL, and checks the dialog's title, message and two buttons. Tapping show must check
 * the version and fetch the constants before it opens the page in a set browser package. Close
 * opens nothing. When the server asks for a newer version, the dialog sends the user to the store
 * instead.
 */
package jp.co.bravino.sample

import android.content.DialogInterface
import android.content.Intent
import jp.co.bravino.sample.model.AppNotificationEntity
import jp.co.bravino.sample.view.activity.NotificationDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The notification dialog opened for an info push with a page to show. */
abstract class NotificationDialogCase : RegisteredCase() {
    val url = "http://127.0.0.1:18081/news/1"

    fun open(): NotificationDialogActivity {
        val entity = AppNotificationEntity(mapOf("type" to "2", "message" to "新着のお知らせ", "url" to url))
        val activity = Robolectric.buildActivity(NotificationDialogActivity::class.java,
            NotificationDialogActivity.createIntent(runner.app, entity)).setup().get()
        runner.activities += activity
        // The texts come in order: title, message, then the negative close button and the positive
        // show button.
        assertEquals(listOf("Sample", "新着のお知らせ", "閉じる", "表示"), runner.dialogTexts())
        return activity
    }
}

class NotificationDialogShowTest : NotificationDialogCase() {

    @Test
    fun showChecksVersionAndConstantsThenOpensThePage() {
        val activity = open()
        runner.tapDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(runner.runUntil { activity.isFinishing })
        // reg_token requests are dropped, so only the requests the show button makes are compared,
        // in their order.
        assertEquals(listOf("check_version", "get_app_const"), server.requests.map { it["req"] }.filter { it != "reg_token" })
        val browser = runner.started.single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(url, browser.dataString)
        assertEquals("com.android.chrome", browser.`package`)
    }
}

class NotificationDialogCloseTest : NotificationDialogCase() {

    @Test
    fun closeOnlyCloses() {
        val activity = open()
        runner.tapDialog(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(runner.runUntil { activity.isFinishing })
        runner.run(200)
        assertTrue(runner.started.isEmpty())
    }
}

class NotificationDialogUpdateTest : NotificationDialogCase() {

    @Test
    fun updateAnswerOpensTheStoreAndNotThePage() {
        // With requiredVersion raised, check_version makes the dialog ask for an update instead of
        // showing the page.
        server.requiredVersion = 99
        val activity = open()
        runner.tapDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(runner.runUntil { runner.dialogTexts().contains("OK") })
        runner.tapDialog()
        assertTrue(runner.runUntil { activity.isFinishing })
        // The only thing started is the store URL; the page itself is never opened.
        assertEquals(listOf(server.storeUrl), runner.started.map { it.dataString })
        // The update path skips get_app_const entirely.
        assertTrue(requests("get_app_const").isEmpty())
    }
}
