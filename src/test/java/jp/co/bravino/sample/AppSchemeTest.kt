/*
 * Tests how the app reads URLs in its own scheme. LoginUrlTest opens a login link built by
 * StandInCase's server and follows it to the program top screen. It then checks the saved
 * preferences and that the push token reaches the server's account. AppSchemeRulesTest calls
 * AppScheme.getEntity directly on hand-built URLs to fix which ones it accepts and what it
 * extracts.
 */
package jp.co.bravino.sample

import android.content.Intent
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessaging
import java.net.URLEncoder
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.common.AppScheme
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.view.activity.ProgTopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginUrlTest : StandInCase() {

    @Test
    fun loginUrlStoresAccountSendsTokenAgainAndOpensProgTop() {
        val account = server.state.progAccounts.getValue("20001")
        // Granting every permission first keeps permission requests from stopping the flow.
        runner.grantAll()
        runner.launch(Intent(Intent.ACTION_VIEW, Uri.parse(server.loginUrl(account))))
        assertTrue(runner.runUntil { runner.activities.last() is ProgTopActivity })
        val prefs = Prefs.get(runner.app)
        assertEquals("20001", prefs.idcode)
        assertEquals("pw20001", prefs.pass)
        assertTrue(prefs.isRegistered)
        assertEquals(account.tranUrl, prefs.tran_url)
        assertEquals("com.android.chrome", prefs.app_scheme)
        // Sending the token to the server happens asynchronously, so the test polls until the
        // account holds it.
        val token = FirebaseMessaging.getInstance().token.result
        assertTrue(runner.runUntil { account.token == token })
    }
}

class AppSchemeRulesTest : StandInCase() {

    /**
     * getEntity returns null for any URL it rejects.
     */
    private fun entity(url: String) = AppScheme.getEntity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    private fun enc(value: String) = URLEncoder.encode(server.crypto.encrypt(value), "UTF-8")

    private val scheme = BuildConfig.APP_SCHEME

    @Test
    fun missingOrUndecryptableValuesAndUnknownHostsAreIgnored() {
        // Reading app runs its lazy setup, which creates the application, before any URL is
        // parsed.
        runner.app
        val account = "idcode=${enc("20001")}&pass=${enc("pw20001")}"
        assertEquals(AppEnum.StartUpType.Login, entity("$scheme://login?$account")!!.startUpType())
        // A missing pass, a pass not produced by enc, an unknown host and an empty host each give
        // null.
        assertNull(entity("$scheme://login?idcode=${enc("20001")}"))
        assertNull(entity("$scheme://login?idcode=${enc("20001")}&pass=bm90IGVuY3J5cHRlZA%3D%3D"))
        assertNull(entity("$scheme://other?$account"))
        assertNull(entity("$scheme://?$account"))
        val talk = entity("$scheme://start_talk?$account&ccid=${enc("123")}")!!
        assertEquals(AppEnum.StartUpType.StartTalk, talk.startUpType())
        // A ccid yields SIP info only with the start_talk host; login ignores it, and start_talk
        // without a ccid has none.
        assertTrue(talk.existsSipInfo())
        assertEquals("123", talk.ccid)
        assertFalse(entity("$scheme://start_talk?$account")!!.existsSipInfo())
        assertFalse(entity("$scheme://login?$account&ccid=${enc("123")}")!!.existsSipInfo())
    }
}
