/*
 * Part of the stand-in for the app's server (see StandInServer): its in-memory state. Guard every
 * use with synchronized(state).
 */
package standin

import java.security.SecureRandom

class State {

    class DemoAccount(val username: String, val pass: String) {
        var token = ""
    }

    class ProgAccount(val idcode: String, val pass: String, val tranUrl: String) {
        var token = ""
        var points = 300L
        val favorites = mutableMapOf<String, Int>()

        /** Points fall by one a second of talk, from the points held when it began. */
        fun pointsNow(call: Call): Long {
            if (call.talkStartedAt == 0L || call.ended) return points
            return maxOf(0L, points - (System.currentTimeMillis() - call.talkStartedAt) / 1000)
        }
    }

    /** One party's SIP credentials for a call, and its WebSocket once it has joined. */
    class Leg(val call: Call, val caller: Boolean, val sipUsername: String, val sipPass: String) {
        @Volatile var socket: okhttp3.WebSocket? = null
        var offer: String? = null
        var invite: Map<String, String> = emptyMap()
        var answered = false
    }

    class Call(val ccid: String, val demo: Boolean, val caller: String, val callee: String, val exten: String) {
        val logId = "log$ccid"
        @Volatile var ended = false
        @Volatile var talkStartedAt = 0L
        val legs = mutableListOf<Leg>()
        var scene = "start"
        var gifts = 0
    }

    val demoAccounts = linkedMapOf<String, DemoAccount>()
    val progAccounts = linkedMapOf<String, ProgAccount>()
    val calls = linkedMapOf<String, Call>()
    val legs = linkedMapOf<String, Leg>()
    private val random = SecureRandom()

    init {
        addProgAccount("20001", "pw20001")
    }

    fun addProgAccount(idcode: String, pass: String): ProgAccount =
        ProgAccount(idcode, pass, "http://127.0.0.1:18081/mypage/$idcode").also { progAccounts[idcode] = it }

    fun newDemoAccount(): DemoAccount {
        var username: String
        do username = (1000000 + random.nextInt(9000000)).toString() while (demoAccounts.containsKey(username))
        return DemoAccount(username, secret()).also { demoAccounts[username] = it }
    }

    fun demoAccount(username: String?, pass: String?) =
        demoAccounts[username]?.takeIf { !pass.isNullOrEmpty() && it.pass == pass }

    fun progAccount(idcode: String?, pass: String?) =
        progAccounts[idcode]?.takeIf { !pass.isNullOrEmpty() && it.pass == pass }

    fun openCall(demo: Boolean, caller: String, callee: String): Call {
        val ccid = (100000000L + random.nextInt(900000000)).toString()
        return Call(ccid, demo, caller, callee, if (demo) callee else "8000").also { calls[ccid] = it }
    }

    /** The newest call to this party that has not ended. */
    fun waitingCallFor(party: String) = calls.values.lastOrNull { it.callee == party && !it.ended }

    fun issueLeg(call: Call, caller: Boolean): Leg {
        call.legs.removeAll { it.caller == caller }.also { legs.values.removeAll { it.call === call && it.caller == caller } }
        val leg = Leg(call, caller, "s" + (10000000 + random.nextInt(90000000)), secret())
        call.legs += leg
        legs[leg.sipUsername] = leg
        return leg
    }

    fun secret(): String = (1..12).map { "abcdefghjkmnpqrstuvwxyz23456789"[random.nextInt(31)] }.joinToString("")

    companion object {
        const val ALERT_POINTS = 60L
        const val ALERT_SEC = 5
        const val PURCHASE_POINTS = 500L
        const val GIFT_POINTS = 50L
    }
}
