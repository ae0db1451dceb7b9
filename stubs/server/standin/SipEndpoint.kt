/*
 * Part of the stand-in for the app's server (see StandInServer): the SIP server that the calls
 * reach over WebSocket (subprotocol "sip"), in place of the service's PBX. An INVITE is challenged
 * with a digest nonce; the authenticated INVITE is checked against the credentials issued for the
 * call, then answered 100 Trying and, once the call's other side is there (the other demo account's
 * leg, or at once for a program call, whose other side is the service), 200 OK with an SDP answer
 * made from the offer. ACK is noted; BYE ends the call and the other leg gets a BYE.
 */
package standin

import java.security.MessageDigest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

class SipEndpoint(private val server: StandInServer) {

    private val state get() = server.state

    fun upgrade(): MockResponse = MockResponse()
        .setHeader("Sec-WebSocket-Protocol", "sip")
        .withWebSocketUpgrade(Listener())

    private inner class Listener : WebSocketListener() {
        private var leg: State.Leg? = null
        private var nonce = ""

        override fun onMessage(webSocket: WebSocket, text: String) {
            val head = text.substringBefore("\r\n\r\n").split("\r\n")
            val body = text.substringAfter("\r\n\r\n", "")
            val method = head.first().substringBefore(" ")
            val headers = head.drop(1).associate { it.substringBefore(":").trim() to it.substringAfter(":").trim() }
            server.requests += mapOf("sip" to method)
            synchronized(state) {
                when (method) {
                    "INVITE" -> invite(webSocket, headers, body)
                    "ACK" -> leg?.answered = true
                    "BYE" -> leg?.let { bye(it) }
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone()

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()

        /** A leg whose socket goes away without a BYE ends its call too. */
        private fun gone() {
            val call = leg?.call ?: return
            if (!call.ended) server.endCall(call)
        }

        private fun invite(socket: WebSocket, headers: Map<String, String>, body: String) {
            val auth = headers["Authorization"]
            if (auth == null) {
                nonce = state.secret()
                socket.send(reply("401 Unauthorized", headers,
                    "WWW-Authenticate: Digest realm=\"$REALM\", nonce=\"$nonce\", algorithm=MD5"))
                return
            }
            val params = Regex("(\\w+)=\"?([^\",]*)\"?").findAll(auth.removePrefix("Digest")).associate {
                it.groupValues[1] to it.groupValues[2]
            }
            val candidate = state.legs[params["username"]]
            val expected = candidate?.let {
                md5(md5("${it.sipUsername}:$REALM:${it.sipPass}") + ":" + nonce + ":" + md5("INVITE:" + params["uri"]))
            }
            if (candidate == null || candidate.call.ended || params["nonce"] != nonce || params["response"] != expected) {
                socket.send(reply("403 Forbidden", headers))
                return
            }
            leg = candidate
            candidate.socket = socket
            candidate.offer = body
            candidate.invite = headers
            socket.send(reply("100 Trying", headers))
            connect(candidate.call)
        }

        private fun bye(leg: State.Leg) {
            leg.socket = null
            server.endCall(leg.call)
        }
    }

    /** Answers every joined leg once all the call's parties are there. */
    private fun connect(call: State.Call) {
        val joined = call.legs.filter { it.socket != null && it.offer != null }
        val ready = if (call.demo) joined.size == 2 else joined.isNotEmpty()
        if (!ready) return
        if (call.talkStartedAt == 0L) call.talkStartedAt = System.currentTimeMillis()
        for (leg in joined) {
            val answer = answerFor(leg.offer!!)
            leg.socket?.send(reply("200 OK", leg.invite, "Content-Type: application/sdp", body = answer))
        }
    }

    /** Sends a BYE to each leg still joined to a call that has ended. */
    fun endCall(call: State.Call) {
        synchronized(state) {
            for (leg in call.legs) {
                val socket = leg.socket ?: continue
                leg.socket = null
                val h = leg.invite
                socket.send(listOf("BYE sip:${h["From"]?.substringAfter("<sip:")?.substringBefore(">")} SIP/2.0",
                    "Via: ${h["Via"]}", "From: ${h["To"]}", "To: ${h["From"]}", "Call-ID: ${h["Call-ID"]}",
                    "CSeq: 3 BYE", "Content-Length: 0").joinToString("\r\n") + "\r\n\r\n")
            }
        }
    }

    fun closeAll() {
        synchronized(state) { state.legs.values.forEach { it.socket?.close(1001, null) } }
    }

    private fun reply(status: String, request: Map<String, String>, vararg extra: String, body: String = ""): String {
        val lines = mutableListOf("SIP/2.0 $status")
        for (name in listOf("Via", "From", "To", "Call-ID", "CSeq")) request[name]?.let { lines += "$name: $it" }
        lines += extra.filter { it.isNotEmpty() }
        lines += "Content-Length: ${body.length}"
        return lines.joinToString("\r\n") + "\r\n\r\n" + body
    }

    /** An audio answer on this machine for the offer's audio formats, or none when it offers no audio. */
    private fun answerFor(offer: String): String {
        val media = offer.split("\r\n").firstOrNull { it.startsWith("m=audio ") } ?: return "v=0\r\n"
        val formats = media.split(" ").drop(3)
        val rtpmaps = offer.split("\r\n").filter { line -> formats.any { line.startsWith("a=rtpmap:$it ") } }
        return (listOf("v=0", "o=standin ${System.nanoTime()} 1 IN IP4 127.0.0.1", "s=-", "t=0 0",
            "m=audio 40000 UDP/TLS/RTP/SAVPF ${formats.joinToString(" ")}", "c=IN IP4 127.0.0.1",
            "a=mid:audio", "a=sendrecv") + rtpmaps).joinToString("\r\n") + "\r\n"
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        const val REALM = "asterisk"
    }
}
