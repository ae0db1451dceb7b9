package jp.co.bravino.sample

import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import standin.StandInServer
import standin.State

/**
 * The other party of a demo call in the tests: a phone that speaks SIP over WebSocket to the
 * stand-in with its own leg's credentials (challenge, authenticated INVITE with an offer, ACK, BYE).
 */
class SipPeer(private val server: StandInServer, private val leg: State.Leg) : WebSocketListener() {

    /**
     * OkHttp's listener thread adds to this list while the tests read it through has().
     */
    val received = CopyOnWriteArrayList<String>()
    /**
     * Calling bye() before join() throws, because the socket is set only in join.
     */
    private lateinit var socket: WebSocket
    private val uri get() = "sip:${leg.call.exten}@${server.apiDomain}"

    fun join(): SipPeer {
        socket = OkHttpClient().newWebSocket(Request.Builder().url("ws://${server.apiDomain}/ws")
            .header("Sec-WebSocket-Protocol", "sip").build(), this)
        return this
    }

    /**
     * Only the first (status) line of each received message is searched, for example for "200 OK".
     */
    fun has(status: String) = received.any { it.lineSequence().first().contains(status) }

    fun bye() = socket.send(message("BYE", 3, emptyList()))

    override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
        webSocket.send(message("INVITE", 1, emptyList()))
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        received += text
        val first = text.lineSequence().first()
        when {
            first.contains("401") -> {
                // The !! fails if the challenge carries no nonce.
                val nonce = Regex("nonce=\"([^\"]*)\"").find(text)!!.groupValues[1]
                // HA1 = md5(user:asterisk:pass), HA2 = md5("INVITE:" + uri), and response =
                // md5(HA1:nonce:HA2), with the realm fixed as asterisk.
                val response = md5(md5("${leg.sipUsername}:asterisk:${leg.sipPass}") + ":$nonce:" + md5("INVITE:$uri"))
                val offer = "v=0\r\no=peer 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" +
                    "a=rtpmap:111 opus/48000/2\r\n"
                webSocket.send(message("INVITE", 2, listOf("Authorization: Digest username=\"${leg.sipUsername}\", " +
                    "realm=\"asterisk\", nonce=\"$nonce\", uri=\"$uri\", response=\"$response\", algorithm=MD5",
                    "Content-Type: application/sdp"), offer))
            }
            // The ACK reuses the INVITE's CSeq number 2 with method ACK.
            first.contains("200 OK") -> webSocket.send(message("ACK", 2, emptyList()))
        }
    }

    /**
     * Each request has a request line, a Via whose branch differs per CSeq, a fixed From tag, and
     * a Call-ID built from the call's ccid, so all of them share one dialog. Content-Length counts
     * the body's characters, which equals its bytes for ASCII SDP.
     */
    private fun message(method: String, cseq: Int, headers: List<String>, body: String = "") =
        (listOf("$method $uri SIP/2.0", "Via: SIP/2.0/TCP 0.0.0.0:5060;branch=z9hG4bk-peer$cseq",
            "From: \"${leg.sipUsername}\"<sip:${leg.sipUsername}@${server.apiDomain}>;tag=speer",
            "To: <$uri>", "Call-ID: peer-${leg.call.ccid}@${server.apiDomain}", "CSeq: $cseq $method") + headers +
            "Content-Length: ${body.length}").joinToString("\r\n") + "\r\n\r\n" + body

    /**
     * The digest is written as lowercase hex, two digits per byte.
     */
    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
