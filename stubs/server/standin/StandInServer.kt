/*
 * Stand-in for the app's server, which can't be had here: one small working replacement that
 * serves, on this machine, the form POSTs of AppApiService (sphone/api/sp_api.php/ for the demo and
 * app calls, api/api_main.php/ for the program calls, told apart by "req"), the device log, the
 * point purchase page and the website's pages, and the SIP-over-WebSocket endpoint (SipEndpoint).
 * Every request field arrives RSA encrypted (Crypto). State lives in memory (State) and every
 * answer is computed from the requests. Start it alone with StandInServer.main (see README).
 */
package standin

import com.google.gson.Gson
import jp.co.bravino.sample.BuildConfig
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StandInServer(
    val apiPort: Int = 18080,
    val progPort: Int = 18081,
    private val assets: File = File("src/main/assets"),
) {
    val host = "127.0.0.1"
    val state = State()
    val crypto = Crypto(assets)
    val sip = SipEndpoint(this)

    /** Every API and site request as it arrived, its fields decrypted, in order (not the logger's). */
    val requests = CopyOnWriteArrayList<Map<String, String>>()

    /** The device log batches posted to the logger, which is a service of its own. */
    val deviceLogs = CopyOnWriteArrayList<Map<String, String>>()

    // Settings, as the service's operators would set them.
    @Volatile var latestVersion = 31
    @Volatile var requiredVersion = 0
    @Volatile var storeUrl = "https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}"
    @Volatile var appConst = intArrayOf(10, 5, 10, 5) // dmy wait, dmy polling, prog wait, prog polling

    /** The point purchase is a billing service: it answers unpaid unless a test sets this. */
    @Volatile var purchasePaid = false

    private val gson = Gson()
    private val api = MockWebServer()
    private val prog = MockWebServer()

    val apiDomain get() = "$host:$apiPort"
    val progDomain get() = "$host:$progPort"

    fun start(): StandInServer {
        java.util.logging.Logger.getLogger(MockWebServer::class.java.name).level = java.util.logging.Level.WARNING
        api.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handleApi(request)
        }
        prog.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handleProg(request)
        }
        api.start(InetAddress.getByName(host), apiPort)
        prog.start(InetAddress.getByName(host), progPort)
        return this
    }

    fun shutdown() {
        sip.closeAll()
        api.shutdown()
        prog.shutdown()
    }

    // ---------------------------------------------------------------------------------------
    // The website: the app-scheme URLs its pages open, and a call opened for an account.

    fun loginUrl(account: State.ProgAccount) = schemeUrl("login", account, null)

    fun startTalkUrl(account: State.ProgAccount, ccid: String) = schemeUrl("start_talk", account, ccid)

    private fun schemeUrl(host: String, account: State.ProgAccount, ccid: String?): String {
        val values = linkedMapOf("idcode" to account.idcode, "pass" to account.pass)
        if (ccid != null) values["ccid"] = ccid
        values["tran_url"] = account.tranUrl
        values["app_scheme"] = "com.android.chrome"
        return "${BuildConfig.APP_SCHEME}://$host?" + values.entries.joinToString("&") {
            it.key + "=" + URLEncoder.encode(crypto.encrypt(it.value), "UTF-8")
        }
    }

    /** A call to the account, as the website opens it when someone calls the account's number. */
    fun openProgCall(account: State.ProgAccount): State.Call = state.openCall(false, "service", account.idcode)

    // ---------------------------------------------------------------------------------------
    // API

    private fun handleApi(request: RecordedRequest): MockResponse {
        val path = request.path ?: ""
        if (path.startsWith("/ws")) return sip.upgrade()
        val form = parseForm(request.body.readUtf8())
        if (path.contains("req=device_log")) {
            // The logger sends its fields in plain text.
            deviceLogs += form
            return json(ok())
        }
        val fields = form.mapValues { crypto.decrypt(it.value) }
        requests += fields
        val answer = synchronized(state) {
            when {
                path.startsWith("/sphone/api/sp_api.php") -> sphone(fields)
                path.startsWith("/api/api_main.php") -> program(fields)
                else -> return MockResponse().setResponseCode(404)
            }
        }
        return json(answer)
    }

    private fun sphone(f: Map<String, String>): Map<String, Any?> = when (f["req"]) {
        "check_version" -> {
            val version = f["app_version"]?.toIntOrNull() ?: 0
            when {
                version < requiredVersion -> ok("action_code" to "1", "latest_ver" to latestVersion,
                    "message" to "新しいバージョンが必要です。ストアから更新してください。", "store_url" to storeUrl)
                version < latestVersion -> ok("action_code" to "2", "latest_ver" to latestVersion,
                    "message" to "新しいバージョンがあります。")
                else -> ok("action_code" to "0", "latest_ver" to latestVersion)
            }
        }
        "get_app_const" -> ok(
            "dmy_max_wait_sec_until_talk" to appConst[0], "dmy_polling_sec_for_check_incoming" to appConst[1],
            "prog_max_wait_sec_until_talk" to appConst[2], "prog_polling_sec_for_check_incoming" to appConst[3])
        "make_account" -> {
            val account = state.demoAccount(f["username"], f["pass"]) ?: state.newDemoAccount()
            ok("username" to account.username, "pass" to account.pass)
        }
        else -> {
            val account = state.demoAccount(f["username"], f["pass"])
            if (account == null) fail(-401, "ユーザー名またはパスワードが違います。") else demo(account, f)
        }
    }

    private fun demo(account: State.DemoAccount, f: Map<String, String>): Map<String, Any?> = when (f["req"]) {
        "register_token" -> {
            account.token = f["token"].orEmpty()
            ok()
        }
        "register_talk" -> {
            val callee = state.demoAccounts[f["username2"]]
            if (callee == null || callee === account) {
                fail(-1, "相手が見つかりません。")
            } else {
                val call = state.openCall(true, account.username, callee.username)
                ok("ccid" to call.ccid, "exten" to call.exten)
            }
        }
        "get_incoming_info" -> {
            val call = state.waitingCallFor(account.username)
            if (call == null) fail(-1, "着信はありません。")
            else ok("ccid" to call.ccid, "exten" to call.exten, "username" to call.caller)
        }
        "get_sip_account" -> {
            val call = state.calls[f["ccid"]]
            val caller = f["user_type"] == "1"
            val party = if (caller) call?.caller else call?.callee
            if (call == null || call.ended || party != account.username) {
                fail(-1, "通話が見つかりません。")
            } else {
                val leg = state.issueLeg(call, caller)
                ok("sip_username" to leg.sipUsername, "sip_pass" to leg.sipPass, "sip_uri" to apiDomain,
                    "websocket_uri" to "ws://$apiDomain/ws", "ssl_ca" to "")
            }
        }
        "end_talk" -> endTalk(f["ccid"], account.username)
        else -> fail(-1, "unknown req")
    }

    private fun program(f: Map<String, String>): Map<String, Any?> {
        val account = state.progAccount(f["idcode"], f["pass"])
            ?: return fail(-401, "IDまたはパスワードが違います。")
        return when (f["req"]) {
            "reg_token" -> {
                account.token = f["token"].orEmpty()
                ok()
            }
            "get_sip_waiting_info" -> {
                val call = state.waitingCallFor(account.idcode)
                if (call == null) fail(-1, "待機中の通話はありません。")
                else ok("ccid" to call.ccid, "tran_url" to account.tranUrl)
            }
            "get_sip_info" -> {
                val call = state.calls[f["ccid"]]
                if (call == null || call.ended || call.callee != account.idcode) {
                    fail(-1, "通話が見つかりません。")
                } else {
                    val leg = state.issueLeg(call, false)
                    ok("log_id" to call.logId, "sip_username" to leg.sipUsername, "sip_pass" to leg.sipPass,
                        "sip_exten" to call.exten, "sip_uri" to apiDomain, "websocket_uri" to "ws://$apiDomain/ws",
                        "ssl_ca" to "")
                }
            }
            "get_display_info7" -> {
                val call = state.calls[f["ccid"]]
                if (call == null || call.callee != account.idcode) fail(-1, "通話が見つかりません。")
                else Display.of(this, account, call, f["btn_id"].orEmpty())
            }
            "get_talk_info" -> {
                val call = state.calls[f["ccid"]]
                if (call == null || call.callee != account.idcode) {
                    fail(-1, "通話が見つかりません。")
                } else {
                    val now = account.pointsNow(call)
                    ok("po_now" to now, "po_alert" to if (now <= State.ALERT_POINTS) "1" else "0",
                        "po_alert_sec" to State.ALERT_SEC, "crdt_enabled" to "1")
                }
            }
            "reg_favorite" -> {
                val value = f["favorite"].orEmpty().toIntOrNull()
                if (value != 1 && value != 2) {
                    fail(-1, "favorite は 1 か 2 です。")
                } else {
                    // 1 registers, 2 removes; the answer is the new state, 1 or 0, as chara_info has it.
                    account.favorites[f["idcode2"].orEmpty()] = value
                    ok("favorite" to if (value == 1) 1 else 0)
                }
            }
            "end_talk" -> endTalk(f["ccid"], account.idcode)
            else -> fail(-1, "unknown req")
        }
    }

    private fun endTalk(ccid: String?, party: String): Map<String, Any?> {
        val call = state.calls[ccid]
        if (call == null || (call.caller != party && call.callee != party)) return fail(-1, "通話が見つかりません。")
        endCall(call)
        return ok("ccid" to call.ccid, "exten" to call.exten)
    }

    /** Ends a call, its account's points paid, and its SIP legs. */
    fun endCall(call: State.Call) {
        synchronized(state) {
            if (call.ended) return
            state.progAccounts[call.callee]?.let { if (!call.demo) it.points = it.pointsNow(call) }
            call.ended = true
        }
        sip.endCall(call)
    }

    // ---------------------------------------------------------------------------------------
    // The 番組 site: point purchase and the account's page.

    private fun handleProg(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        requests += mapOf("page" to url.encodedPath())
        val scheme = BuildConfig.APP_SCHEME
        return when (url.encodedPath()) {
            "/module/app_pt_add.php" -> {
                val account = synchronized(state) {
                    state.progAccount(crypto.decrypt(url.queryParameter("idcode")), crypto.decrypt(url.queryParameter("pass")))
                } ?: return html("<p>ログインできません。</p><a href=\"$scheme://app_pt_add/close\">閉じる</a>")
                if (purchasePaid) {
                    synchronized(state) { account.points += State.PURCHASE_POINTS }
                    html("<p>${State.PURCHASE_POINTS}pt を購入しました。</p><a href=\"$scheme://app_pt_add/success\">OK</a>")
                } else {
                    html("<p>お支払いが完了していません。</p><a href=\"$scheme://app_pt_add/failed\">戻る</a>" +
                        "<a href=\"$scheme://app_pt_add/close\">閉じる</a>")
                }
            }
            "/img/face.png" -> MockResponse().setHeader("Content-Type", "image/png")
                .setBody(okio.Buffer().write(File(assets, "../res/drawable/bg_profile.png").readBytes()))
            else -> html("<p>${url.encodedPath()}</p>")
        }
    }

    // ---------------------------------------------------------------------------------------

    fun ok(vararg pairs: Pair<String, Any?>): Map<String, Any?> = linkedMapOf<String, Any?>("result" to 0) + pairs

    fun fail(code: Int, message: String): Map<String, Any?> =
        linkedMapOf("result" to -1, "error_code" to code, "error_msg" to message)

    private fun json(body: Map<String, Any?>) =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    private fun html(body: String) =
        MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body>$body</body></html>")

    private fun parseForm(body: String): Map<String, String> = body.split("&").filter { it.isNotEmpty() }.associate {
        val key = it.substringBefore("=")
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    companion object {
        /**
         * Runs the stand-in until the process ends. The optional argument is the demo caller's wait
         * for an answer, in seconds. Prints a demo account and a login URL for its program account.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer().start()
            args.firstOrNull()?.toIntOrNull()?.let { server.appConst[0] = it }
            val account = server.state.progAccounts.values.first()
            val demo = synchronized(server.state) { server.state.newDemoAccount() }
            println("stand-in serving API on ${server.apiDomain}, 番組 site on ${server.progDomain}")
            println("demo account ${demo.username}:${demo.pass}")
            println("program account ${account.idcode}: ${server.loginUrl(account)}")
            Thread.currentThread().join()
        }
    }
}
