/*
 * These tests check rules at several layers. At the API layer, an account error fails a repository
 * call as an ApiError, yet the device token is still sent. At the UI layer, closing a talk screen
 * before it is bound unbinds nothing. SipControllerRulesTest calls SipController's handler
 * callbacks directly and counts onEnd to see which end codes end a talk. SipSocket is a WebSocket
 * peer on this machine that queues each text frame it receives, and the SIP tests use it to check
 * the exact messages that go out. waitFor polls a condition for up to five seconds.
 */
package jp.co.bravino.sample

import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.api.service.ApiError
import jp.co.bravino.sample.view.activity.DmySipTalkActivity
import jp.co.bravino.sample.view.activity.ProgSipTalkActivity
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.bradarex.apprtc.SipController
import org.bradarex.apprtc.SipMessageHandler
import org.bradarex.apprtc.WebRTCAppInfo
import org.bradarex.apprtc.WebRTCConfig.ESWebRTCEndCode
import org.bradarex.apprtc.WebRTCMediaHandler
import org.bradarex.apprtc.WebRTCMessageHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

class ApiRulesTest : StandInCase() {

    override fun prefs(): Map<String, Any> = mapOf("idcode" to "20001", "pass" to "wrong", "is_registered" to true)

    @Test
    fun failedResultsBecomeApiErrorsButAccountErrorsOnTheTokenDoNot() {
        runner.app
        val repository = AppApiHelper.getAppApiRepository()
        var error: Throwable? = null
        // A failure is recorded in error, and runUntil waits for it; the cast below fails the test
        // if it is not an ApiError.
        repository.getSipWaitingInfo(null).subscribe({}, { error = it })
        assertTrue(runner.runUntil { error != null })
        assertEquals(-401, (error as ApiError).code)
        assertEquals("IDまたはパスワードが違います。", (error as ApiError).description)

        // The list is thread-safe, because the subscriber callbacks and runUntil's checks need not
        // run on one thread.
        val sent = CopyOnWriteArrayList<Boolean>()
        // An error is recorded as false, so only a successful emission of true ends the wait
        // below.
        repository.onUpdateDeviceTokenVariable().subscribe({ sent += it }, { sent += false })
        repository.setDevicecToken("token-x")
        assertTrue(runner.runUntil { sent.contains(true) })
        assertTrue(requests("reg_token").any { it["token"] == "token-x" })
    }
}

class CallScreenRulesTest : StandInCase() {

    @Test
    fun aTalkScreenClosedBeforeItsViewUnbindsNothing() {
        runner.app
        for (screen in listOf(DmySipTalkActivity::class.java, ProgSipTalkActivity::class.java)) {
            // Each screen is only created and then destroyed, never started, so it is closed
            // before anything is bound.
            Robolectric.buildActivity(screen).create().destroy()
        }
        assertEquals(emptyList<Any>(), shadowOf(runner.app).unboundServiceConnections)
    }
}

@RunWith(RobolectricTestRunner::class)
class SipControllerRulesTest {

    /**
     * Only onEnd matters here; it counts how often the controller reports the end of a talk.
     */
    private class Events : SipController.OnControllerEvent {
        var ended = 0
        override fun onTalk() {}
        override fun onEnd() { ended++ }
        override fun onAddStream() {}
    }

    private fun controller(events: Events) = SipController(RuntimeEnvironment.getApplication(),
        WebRTCMediaHandler.WebRTCMediaParameter(), SipMessageHandler.WebRTCSipMessageParameter(), WebRTCAppInfo(), events)

    @Test
    fun whichEndCodesEndTheTalkAndThatItEndsOnce() {
        // Trace: an ICE disconnect alone does not end the talk (0). A socket close before any
        // offer ends it (1). A later normal end does not report again (still 1).
        val early = Events()
        controller(early).apply {
            webRTCMediaHandlerDidDisconnect(ESWebRTCEndCode.MediaIceDisconnected)
            assertEquals(0, early.ended)
            webRTCMessageHandlerDidReceiveErrorCode(ESWebRTCEndCode.MessageSocketCLose, "closed")
            assertEquals(1, early.ended)
            endTalkWithEndCode(ESWebRTCEndCode.ESWebRTCEndForNormal, null)
            assertEquals(1, early.ended)
        }
        val offered = Events()
        // Once a local offer exists, a socket close no longer ends the talk. A received BYE,
        // reported as an invalid method, ends it once.
        controller(offered).apply {
            webRTCMediaHandlerDidCreateSessionDescription(true)
            webRTCMessageHandlerDidReceiveErrorCode(ESWebRTCEndCode.MessageSocketCLose, "closed")
            assertEquals(0, offered.ended)
            webRTCMessageHandlerDidReceiveErrorCode(ESWebRTCEndCode.MessageSocketInvalidMethod, "BYE")
            assertEquals(1, offered.ended)
        }
        // Each of these ends a fresh controller on its own, exactly once.
        for (end in listOf<(SipController) -> Unit>(
            { it.webRTCMediaHandlerDidDisconnect(ESWebRTCEndCode.MediaPeerConnectionClosed) },
            { it.webRTCMediaHandlerDidFailToConnect(ESWebRTCEndCode.MediaSetSessionFailure) },
            { it.webRTCMessageHandlerDidReceiveStopCode(0) })) {
            val events = Events()
            end(controller(events))
            assertEquals(1, events.ended)
        }
    }

    @Test
    fun anAnswerDescriptionGoesOutAsAnAnswer() {
        val sip = SipSocket()
        val controller = SipController(RuntimeEnvironment.getApplication(), WebRTCMediaHandler.WebRTCMediaParameter(),
            SipMessageHandler.WebRTCSipMessageParameter("pbx.test", "", sip.url, "alice", "secret", "8000"), WebRTCAppInfo(), Events())
        // beginTalk opens the SIP socket and sends the first INVITE, which carries no credentials.
        controller.beginTalk()
        assertTrue(sip.next().startsWith("INVITE "))
        // Answering the 401 challenge makes the controller send an INVITE that carries
        // Authorization.
        sip.send("SIP/2.0 401 Unauthorized\r\nWWW-Authenticate: Digest realm=\"asterisk\", nonce=\"n0nce\"\r\n\r\n")
        assertTrue(sip.next().contains("\r\nAuthorization: Digest "))
        // The answering side's description, made once ICE gathering is done, is not offered again.
        controller.webRTCMediaHandlerDidCreateSessionDescription(false)
        assertTrue(sip.next().startsWith("ACK "))
        // The talk is ended normally before the server stops.
        controller.endTalkWithEndCode(ESWebRTCEndCode.ESWebRTCEndForNormal, null)
        sip.shutdown()
    }
}

/** A SIP server's WebSocket on this machine: what it receives, and its side of the socket. */
class SipSocket {
    /**
     * A blocking queue lets next() wait on the test thread while OkHttp's listener thread adds
     * frames.
     */
    val received = java.util.concurrent.LinkedBlockingQueue<String>()
    @Volatile var socket: WebSocket? = null
    private val server = MockWebServer().apply {
        // Only one response is queued, so only the first connection to this server is upgraded to
        // a WebSocket.
        enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) { socket = webSocket }
            override fun onMessage(webSocket: WebSocket, text: String) { received += text }
        }))
        start()
    }
    val url = server.url("/ws").toString().replace("http", "ws")

    /**
     * The wait is up to five seconds; if nothing arrives, poll gives null and !! fails the test.
     */
    fun next(): String = received.poll(5, TimeUnit.SECONDS)!!
    /**
     * The !! fails if the client has not connected yet.
     */
    fun send(text: String) = socket!!.send(text)
    fun shutdown() = server.shutdown()
}

/**
 * The condition is polled every 20 ms for up to five seconds, then asserted once more, so a
 * timeout fails the test.
 */
fun waitFor(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < until) Thread.sleep(20)
    assertTrue(done())
}

@RunWith(RobolectricTestRunner::class)
class SipMessageHandlerRulesTest {

    @Test
    fun challengeAnswerAckAndUnknownReplies() {
        val sip = SipSocket()
        val events = CopyOnWriteArrayList<String>()
        val handler = SipMessageHandler(object : WebRTCMessageHandler.WebRTCMessageHandlerDelegate {
            override fun webRTCMessageHandlerDidReceiveOffer(offer: String) { events += "offer" }
            override fun webRTCMessageHandlerDidReceiveAnswer(answer: String) { events += "answer:$answer" }
            override fun webRTCMessageHandlerDidReceiveErrorCode(code: ESWebRTCEndCode, message: String?) { events += "error:$code" }
            override fun webRTCMessageHandlerDidReceiveOption(message: JSONObject) {}
            override fun webRTCMessageHandlerDidReceiveStopCode(code: Int) { events += "stop" }
            override fun webRTCMessageHandlerDidReceiveStartCode(code: Int) { events += "start" }
        })
        // The parameters give domain pbx.test, user alice, password secret and extension 8000,
        // which appear in the INVITE lines checked below.
        handler.open(SipMessageHandler.WebRTCSipMessageParameter("pbx.test", "", sip.url, "alice", "secret", "8000"), true)

        val invite = sip.next()
        assertTrue(invite.startsWith("INVITE sip:8000@pbx.test SIP/2.0\r\n"))
        assertTrue(invite.contains("\r\nContact: <sip:alice@pbx.test>\r\n"))
        assertTrue(!invite.contains("Authorization"))
        // The first challenge makes the handler report start; waitFor blocks until it does.
        sip.send("SIP/2.0 401 Unauthorized\r\nWWW-Authenticate: Digest realm=\"asterisk\", nonce=\"n0nce\", algorithm=MD5\r\n\r\n")
        waitFor { events.contains("start") }
        // A second challenge with another nonce changes nothing: the offer below still uses n0nce,
        // and start is reported only once.
        sip.send("SIP/2.0 401 Unauthorized\r\nWWW-Authenticate: Digest realm=\"asterisk\", nonce=\"other\"\r\n\r\n")

        handler.sendOfferMessage("v=0\r\nm=audio 9 RTP/AVP 0\r\n")
        val offer = sip.next()
        val md5 = { t: String -> MessageDigest.getInstance("MD5").digest(t.toByteArray()).joinToString("") { "%02x".format(it) } }
        val expected = md5(md5("alice:asterisk:secret") + ":n0nce:" + md5("INVITE:sip:8000@pbx.test"))
        assertTrue(offer.contains("nonce=\"n0nce\""))
        assertTrue(offer.contains("response=\"$expected\""))
        // The SDP offer follows the blank line that ends the headers.
        assertTrue(offer.endsWith("\r\n\r\nv=0\r\nm=audio 9 RTP/AVP 0\r\n"))
        assertEquals(1, events.count { it == "start" })

        // Provisional replies only tell that the call goes on.
        sip.send("SIP/2.0 100 Trying\r\n\r\n")
        sip.send("SIP/2.0 180 Ringing\r\n\r\n")
        sip.send("SIP/2.0 183 Session Progress\r\n\r\n")
        // Only the 200 OK with SDP produces an ACK and an answer event; its body is passed on as
        // it is.
        sip.send("SIP/2.0 200 OK\r\nContent-Type: application/sdp\r\n\r\nv=0\r\nm=audio 40000 RTP/AVP 0\r\n")
        assertTrue(sip.next().startsWith("ACK sip:8000@pbx.test SIP/2.0"))
        waitFor { events.any { it.startsWith("answer:") } }
        assertEquals("answer:v=0\r\nm=audio 40000 RTP/AVP 0\r\n", events.single { it.startsWith("answer:") })
        // A BYE from the server is reported as a MessageSocketInvalidMethod error.
        sip.send("BYE sip:alice@pbx.test SIP/2.0\r\nCSeq: 3 BYE\r\n\r\n")
        waitFor { events.contains("error:MessageSocketInvalidMethod") }
        // The events come in exactly this order: no offer or stop event was reported for this
        // exchange.
        assertEquals(listOf("start", "answer", "error"), events.map { it.substringBefore(":") })

        // The BYE is a new request in the dialog, after the INVITE's CSeq 2.
        handler.close()
        val bye = sip.next()
        assertTrue(bye.startsWith("BYE sip:8000@pbx.test SIP/2.0\r\n"))
        // CSeq 3 follows the authenticated INVITE's CSeq 2.
        assertTrue(bye.contains("\r\nCSeq: 3 BYE\r\n"))
        sip.shutdown()
    }
}
