/*
 * Supplies fixed response objects for the repository's calls, each wrapped in an RxJava 1 Single
 * whose value is built when the method runs, not when a subscriber arrives. One integer counter,
 * mockNumber, is shared by getTalkInfo and the display-info path, and each of those calls advances
 * it, so the order in which callers mix the two changes what later calls return. getDisplayInfo
 * chooses one of two seventeen-step screen sequences from the counter modulo 30, and the chosen
 * builder advances the counter and picks a screen from the new value modulo 17. The other methods
 * return the same content on every call, except regFavorite, which maps its flag to a numeric
 * code.
 */
package jp.co.bravino.sample.repository.sample

import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.model.ButtonInfoEntity
import jp.co.bravino.sample.model.CharaInfoEntity
import jp.co.bravino.sample.model.DisplayInfoEntity
import jp.co.bravino.sample.model.EndTalkEntity
import jp.co.bravino.sample.model.FavoriteEntity
import jp.co.bravino.sample.model.RegTokenEntity
import jp.co.bravino.sample.model.SipInfoEntity
import jp.co.bravino.sample.model.SipWaitingInfoEntity
import jp.co.bravino.sample.model.TalkInfoEntity
import rx.Single

/**
 * All of its mutable state is the one counter below. A new instance therefore starts both
 * sequences from the beginning: its first getDisplayInfo call yields screen 0 of the first
 * sequence and its first getTalkInfo call yields an alert, as traced at those methods.
 */
class MockMaker {

    /**
     * Starts at -1 so that the first pre-increment in any of the three advancing methods lands on
     * 0. getTalkInfo, getDisplayInfoForOpe and getDisplayInfoForMale each add one per call, and
     * getDisplayInfo reads it without changing it. Nothing resets it, so the sequences only move
     * forward for the life of this instance.
     */
    private var mockNumber: Int = -1

    /**
     * Builds a new SipInfoEntity on each call and fills it with fixed identifiers, credentials and
     * endpoints. The result is the same for any ccid passed in, and the method does not touch
     * mockNumber, so calling it never shifts the talk or display sequences.
     */
    fun getSipInfo(ccid: String): Single<SipInfoEntity> {
        val sipInfo = SipInfoEntity()
        sipInfo.log_id = "9999"
        sipInfo.ccid = "9999"
        sipInfo.sip_username = "1090"
        sipInfo.sip_pass = "SIP_PASSWORD"
        sipInfo.sip_exten = "9999"
        // sip_uri and websocket_uri name the same host, so a change to one needs the same change
        // to the other to stay consistent.
        sipInfo.sip_uri = "sip.example"
        // Uses the secure WebSocket scheme (wss) with an explicit port and path, as opposed to the
        // bare host in sip_uri.
        sipInfo.websocket_uri = "wss://sip.example:8089/ws"
        // Holds a PEM-encoded certificate as a Kotlin raw string. A raw string keeps every newline
        // and any leading spaces literally, so the body lines must stay flush with the left
        // margin, and the BEGIN and END marker lines must remain intact for a PEM reader to find
        // the block.
        sipInfo.ssl_ca = """-----BEGIN CERTIFICATE-----
MIIGWjCCBUKgAwIBAgIQYPJzVFdh3UsFd3GiNWUz6DANBgkqhkiG9w0BAQsFADBC
MQswCQYDVQQGEwJVUzEWMBQGA1UEChMNR2VvVHJ1c3QgSW5jLjEbMBkGA1UEAxMS
UmFwaWRTU0wgU0hBMjU2IENBMB4XDTE3MDUzMTAwMDAwMFoXDTIwMDcyOTIzNTk1
OVowFjEUMBIGA1UEAwwLZWFzdGVtLndvcmswggEiMA0GCSqGSIb3DQEBAQUAA4IB
DwAwggEKAoIBAQC+VmY3nFnjqOGPmjqopru8Xqd8bjVXCgQp9E/bmFfKLbFEnyx+
QYVHXTbdOgbwbH77xQCUDQCsNhQC7nnYXIxAxoFu6757KinLjRC/bTL8VvxmsBye
r2YyMZcwkWWUQFUjyCI5fV30g2Ii4Z8TlGKz/zNCnhBN6b14hHW+UaUkwar7kKm9
STglbHo3RL0BoKooqT8MNYessdITijtfEJKKnJRspH7AdEsdy3A/lBTs5/IEdZVR
JKG9AGiXo5XCBDF/D7QUBfo2vdqdmXpLv5KGSSGbm09GchDTSaraUGGbuBltcI3L
q5YraBHEeFe330pOkBBhzJG2tQwWcleilwMXAgMBAAGjggN2MIIDcjAnBgNVHREE
IDAeggtlYXN0ZW0ud29ya4IPd3d3LmVhc3RlbS53b3JrMAkGA1UdEwQCMAAwKwYD
VR0fBCQwIjAgoB6gHIYaaHR0cDovL2dwLnN5bWNiLmNvbS9ncC5jcmwwbwYDVR0g
BGgwZjBkBgZngQwBAgEwWjAqBggrBgEFBQcCARYeaHR0cHM6Ly93d3cucmFwaWRz
c2wuY29tL2xlZ2FsMCwGCCsGAQUFBwICMCAMHmh0dHBzOi8vd3d3LnJhcGlkc3Ns
LmNvbS9sZWdhbDAfBgNVHSMEGDAWgBSXwidQnsLJ7AyIMsh8reKmAU/abzAOBgNV
HQ8BAf8EBAMCBaAwHQYDVR0lBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMFcGCCsG
AQUFBwEBBEswSTAfBggrBgEFBQcwAYYTaHR0cDovL2dwLnN5bWNkLmNvbTAmBggr
BgEFBQcwAoYaaHR0cDovL2dwLnN5bWNiLmNvbS9ncC5jcnQwggHzBgorBgEEAdZ5
AgQCBIIB4wSCAd8B3QB2AN3rHSt6DU+mIIuBrYFocH4ujp0B1VyIjT0RxM227L7M
AAABXFxf2v4AAAQDAEcwRQIhALrVkPFJASN+qO6N1nE39YSzw52n4MDEQEDjovfs
y/NrAiAfNKTs3/Rfv1lR2zOs3tWZZJDzPAa9ifY3uZ4pHyW5FgB1AKS5CZC0GFgU
h7sTosxncAo8NZgE+RvfuON3zQ7IDdwQAAABXFxf2zMAAAQDAEYwRAIhAJu505a5
s7VSMwdcTaKoGofPA1P0seOGlXQUag2jl3VyAh99j8cKyGyoGXV3GtC7H4BhV/2K
Q2OhpuAQtF6NlrRLAHUA7ku9t3XOYLrhQmkfq+GeZqMPfl+wctiDAMR7iXqo/csA
AAFcXF/c9gAABAMARjBEAiAxVF/izG4kpZCsjsTNF3d+HEMlshc6TJ71Kf1v/V6R
6AIgJ7Buj3LPUvU/7f+6rInxajycN6OOCPKJ8nMhZPhNNJwAdQC8eOHfxfY8aEZJ
M02hD6FfCXlpIAnAgbTz9pF/Ptm4pQAAAVxcX9upAAAEAwBGMEQCIDR6IeqXsNDX
d7DR9U/FEt+age/oxC6mrso/OFwZuM2yAiBVphPBh/Z+FkzzoGpFp7IqKS+RHsH2
pRTupWxbtGlNQTANBgkqhkiG9w0BAQsFAAOCAQEAdIHf6Jh2rjA+16SNEHjSRu24
A2K3RwJ1dsKBrHitRKRbk4WqCCw4V4xJo6axLtkwP7bnttMoGvMuFBQ8Ixv+9pTP
mac73mO0Zo0vPBQzZsn2Bk0gTHBNk+VDuzJhFUKvuga1EJGHnf/mSgiUnQIew3/0
Nn+NKgLEyQZmfzY2RDW7SP4SAZXz8m0aKoV1fGzEaI4e2rWTtn1Ehzc3wGAUXBS4
LMzY6SAPGIqvUQlRM3/7LprBZq+JU8QZmKiopHJcYlRYKyjvNAH3Sxx8OFv0QYfF
JZIeWzAZ93lOyiGbVsvn73BIhcCEli7WSA77SRxyFaksuUDyLyl86QCk0vCkfg==
-----END CERTIFICATE-----"""

        // Single.just captures the already-built object, so every subscriber to this Single
        // receives the same instance. A field changed by one subscriber is therefore visible to
        // any other subscriber of the same Single.
        return Single.just(sipInfo)
    }

    /**
     * Returns a default-constructed RegTokenEntity whatever token is passed, and leaves mockNumber
     * unchanged.
     */
    fun regToken(token: String): Single<RegTokenEntity> {
        return Single.just(RegTokenEntity())
    }

    /**
     * Returns talk status with fixed timing and credit fields and a po_alert flag that alternates
     * with the parity of the shared counter. Because it advances the same counter as
     * getDisplayInfo, each call here also moves the display sequence forward by one step.
     */
    fun getTalkInfo(): Single<TalkInfoEntity>{
        val talkInfo = TalkInfoEntity()
        // po_alert_sec, po_now and crdt_enabled are constants, so only po_alert differs between
        // calls.
        talkInfo.po_alert_sec = 5
        talkInfo.po_now = 100
        talkInfo.crdt_enabled = AppEnum.ApiBoolean.True

        // The increment comes before the parity test, so the first call on a new instance sees 0
        // and reports True. Three calls in a row see 0, 1 and 2, giving True, False, True. If a
        // getDisplayInfo call runs in between, the parity shifts: talk sees 0 (True), display
        // advances to 1, and the next talk sees 2 (True), so the caller gets two alerts in a row.
        mockNumber++
        if((mockNumber % 2)==0) {
            // Even counter values, including 0, give True. The counter never goes negative under
            // normal use, so the remainder here is only 0 or 1.
            talkInfo.po_alert = AppEnum.ApiBoolean.True
        }else{
            talkInfo.po_alert = AppEnum.ApiBoolean.False
        }

        return Single.just(talkInfo)
    }

    /**
     * Returns a default-constructed EndTalkEntity for any ccid and does not advance the counter.
     */
    fun endTalk(ccid: String): Single<EndTalkEntity>{
        return Single.just(EndTalkEntity())
    }

    /**
     * The ccid parameter is nullable, unlike the other methods, and the result is the same
     * default-constructed SipWaitingInfoEntity whether it is null or not.
     */
    fun getSipWaitingInfo(ccid: String?): Single<SipWaitingInfoEntity>{
        return Single.just(SipWaitingInfoEntity())
    }

    /**
     * Builds a FavoriteEntity whose favorite code depends only on the Boolean flag. The counter is
     * not touched.
     */
    fun regFavorite(idcode2: String, favorite: Boolean): Single<FavoriteEntity> {
        val favoriteEntity = FavoriteEntity()
        // Maps false to 2 and true to 1. For example, regFavorite(id, true) yields favorite = 1
        // and regFavorite(id, false) yields favorite = 2.
        favoriteEntity.favorite = if(favorite==false) 2 else 1
        return Single.just(favoriteEntity)
    }

    /**
     * Picks a sequence by reading mockNumber before either builder increments it. Starting from
     * -1: calls 1 to 18 see -1 to 16 (the remainder of -1 modulo 30 is -1 in Kotlin, which is
     * below 17) and go to the first builder, showing screens 0 to 16 and then screen 0 again.
     * Calls 19 to 31 see 17 to 29 and go to the second builder, showing its screens 1 to 13. Call
     * 32 sees 30, whose remainder is 0, and returns to the first builder at screen 31 % 17 = 14.
     */
    fun getDisplayInfo(): Single<DisplayInfoEntity> {
        // The window here has length 30 while each builder cycles through 17 screens, so the
        // screen where each run of calls starts moves from one cycle to the next. Screens 14, 15,
        // 16 and 0 of the second builder are reached only in later rounds, not in the first 30
        // calls. A getTalkInfo call between display calls also shifts which builder is chosen.
        if((mockNumber % 30) < 17) {
            return getDisplayInfoForOpe()
        }else{
            return getDisplayInfoForMale()
        }
    }

    /**
     * Builds one screen of the first sequence. Every screen shows the same character, uses sex = 2
     * and is_paid = false, and polls every 5 seconds. Each screen passes its character,
     * background, caption text, timer and button list to makeMock on the DisplayInfoEntity.
     */
    private fun getDisplayInfoForOpe(): Single<DisplayInfoEntity> {
        // Pre-increment, so the screen index below and the values embedded in age and timer_cnt
        // all use the new counter value. Example: entering with -1 gives 0, which selects screen
        // 0.
        ++mockNumber

        val displayInfo = DisplayInfoEntity()
        // Set before the when block, so it stays 5 for every screen, including any counter value
        // that no branch matches.
        displayInfo.polling_sec = 5

        // The when has no else branch. A counter that overflowed past Int.MAX_VALUE would wrap
        // negative and give remainders from -16 to 0. Only 0 matches a branch; for the other
        // values the entity is returned with just polling_sec set.
        when((mockNumber % 17)) {
            // Screen 0, "profile recording": of the three buttons, only the middle "start
            // recording" button is enabled. Its retry and finish buttons are disabled.
            0 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                // Embeds the counter inside literal braces before the age suffix. For example,
                // mockNumber 17 gives "{17}歳", so the displayed age changes on every call.
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                // The three buttons are passed as a list in order (retry, record action, finish).
                // Screens 1 to 3 keep the same retry and finish images and change only the middle
                // button and which buttons are enabled.
                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_again"
                btn1.title = "やり直し"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec"
                btn2.title = "録音開始"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.False
                btn3.image_filename = "btn_rec_finish"
                btn3.title = "録音完了"

                displayInfo.favorite = 0

                // timer_cnt is -1 here, while the later recording screens pass the running
                // counter. The caption uses an icon filename that screens 1 to 3 leave empty.
                displayInfo.makeMock(charaInfo,
                    is_paid = false,
                    bg_filename = "img_profile_rec",
                    telop_filename = "icon_profile",
                    telop_cnt = "プロフィール録音",
                    timer_cnt = -1,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 1, "recording profile": the middle button becomes "end recording" with its
            // own image, and it is still the only enabled button.
            1 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_again"
                btn1.title = "やり直し"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec_end"
                btn2.title = "録音終了"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.False
                btn3.image_filename = "btn_rec_finish"
                btn3.title = "録音完了"

                displayInfo.favorite = 0

                // Passes the counter itself as timer_cnt, so with the first builder cycle the
                // value equals the call count minus one (for example 1 on the second display
                // call).
                displayInfo.makeMock(charaInfo,
                    is_paid = false,
                    bg_filename = "img_profile_rec",
                    telop_filename = "",
                    telop_cnt = "プロフィール録音中",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 2, "profile recording complete": the middle button turns into "play again".
            // Retry and finish stay disabled.
            2 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_again"
                btn1.title = "やり直し"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec_check"
                btn2.title = "もう一度再生"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.False
                btn3.image_filename = "btn_rec_finish"
                btn3.title = "録音完了"

                displayInfo.favorite = 0

                displayInfo.makeMock(charaInfo,
                    is_paid = false,
                    bg_filename = "img_profile_rec",
                    telop_filename = "",
                    telop_cnt = "プロフィール 録音完了",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 3, "profile recording check": the only screen in the profile-recording group
            // where all three buttons are enabled.
            3 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_again"
                btn1.title = "やり直し"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec"
                btn2.title = "録音開始"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.True
                btn3.image_filename = "btn_rec_finish"
                btn3.title = "録音完了"

                displayInfo.favorite = 0

                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="img_profile_rec",
                    telop_filename="",
                    telop_cnt = "プロフィール 録音確認",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 4, "incoming call": a single enabled "talk" button, displayInfo.favorite
            // switched to 1, no background image and a call icon in the caption. timer_cnt is -1,
            // as on screen 0.
            4 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_call2"
                btn1.title = "会話する"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid = false,
                    bg_filename = "",
                    telop_filename = "icon_call",
                    telop_cnt = "プロフィール 着信中",
                    timer_cnt = -1,
                    buttons_before = listOf(btn1))
            }
            // Screen 5, "profile talking": no buttons, an empty list rather than null, and the
            // counter shown as timer_cnt.
            5 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "プロフィール会話中",
                    timer_cnt = mockNumber,
                    buttons_before = emptyList())
            }
            // Screen 6, "profile talk ended": the same layout as screen 5, with only the caption
            // changed.
            6 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "プロフィール会話終了",
                    timer_cnt = mockNumber,
                    buttons_before = emptyList())

            }
            // Screen 7, "profile calling": no buttons, a call icon and timer_cnt -1.
            7 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                displayInfo.favorite = 1

                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="",
                    telop_filename="icon_call",
                    telop_cnt = "プロフィール呼出中",
                    timer_cnt = -1,
                    buttons_before = emptyList())
            }
            // Screen 8, "random incoming call": a female waiting background and a ringing icon
            // with one enabled "talk" button. favorite goes back to 0 for the random screens 8 and
            // 9.
            8 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_call2"
                btn1.title = "会話する"

                displayInfo.favorite = 0
                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="img_random_wait_female",
                    telop_filename="icon_call_now4",
                    telop_cnt = "ランダム着信中",
                    timer_cnt = -1,
                    buttons_before = listOf(btn1))
            }
            // Screen 9, "random waiting": the single "next" button is disabled, while screen 10
            // enables the same button.
            9 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_next"
                btn1.title = "次へ"

                displayInfo.favorite = 0
                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="img_random_wait_female",
                    telop_filename="icon_random",
                    telop_cnt = "ランダム待機中",
                    timer_cnt = -1,
                    buttons_before = listOf(btn1))
            }
            // Screen 10, "random talking": the "next" button is enabled, favorite is 1 and the
            // counter drives timer_cnt.
            10 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_next"
                btn1.title = "次へ"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "ランダム会話中",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1))
            }
            // Screen 11, "message recording": the first screen that also sets favorite on the
            // CharaInfoEntity. Screens 11 to 16 set it to 1 alongside, or instead of,
            // displayInfo.favorite. The third button becomes "send message" instead of the profile
            // "finish" button.
            11 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"
                charaInfo.favorite = 1

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_again"
                btn1.title = "やり直す"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec"
                btn2.title = "録音開始"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.False
                btn3.image_filename = "btn_message"
                btn3.title = "メッセージ送信"

                displayInfo.favorite = 1

                displayInfo.makeMock(charaInfo,
                    is_paid = false,
                    bg_filename = "",
                    telop_filename = "icon_message",
                    telop_cnt = "メッセージ録音",
                    timer_cnt = -1,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 12, "recording message": the middle button is "end recording" and is the only
            // enabled button, mirroring screen 1 for profiles.
            12 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"
                charaInfo.favorite = 1

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_again"
                btn1.title = "やり直す"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec_end"
                btn2.title = "録音終了"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.False
                btn3.image_filename = "btn_message"
                btn3.title = "メッセージ送信"

                displayInfo.favorite = 1

                displayInfo.makeMock(charaInfo,
                    is_paid = false,
                    bg_filename = "",
                    telop_filename = "",
                    telop_cnt = "メッセージ録音中",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 13, "message recording complete": all three buttons are enabled, unlike
            // profile screen 2, which enables only the middle one.
            13 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"
                charaInfo.favorite = 1

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_again"
                btn1.title = "やり直す"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec_check"
                btn2.title = "もう一度再生"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.True
                btn3.image_filename = "btn_message"
                btn3.title = "メッセージ送信"

                displayInfo.favorite = 1

                displayInfo.makeMock(charaInfo,
                    is_paid = false,
                    bg_filename = "",
                    telop_filename = "",
                    telop_cnt = "メッセージ録音完了",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 14, "message recording check": identical buttons and flags to screen 13. Only
            // the caption text differs.
            14 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"
                charaInfo.favorite = 1

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_again"
                btn1.title = "やり直す"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec_check"
                btn2.title = "もう一度再生"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.True
                btn3.image_filename = "btn_message"
                btn3.title = "メッセージ送信"

                displayInfo.favorite = 1

                displayInfo.makeMock(charaInfo,
                    is_paid = false,
                    bg_filename = "",
                    telop_filename = "",
                    telop_cnt = "メッセージ録音確認",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 15, "message playing": a single enabled "listen again" button, reusing the
            // retry image.
            15 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"
                charaInfo.favorite = 1
                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_again"
                btn1.title = "もう一度聞く"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "メッセージ 再生中",
                    timer_cnt = mockNumber,
                    buttons_before= listOf(btn1))
            }
            // Screen 16, the last of the cycle: it accepts nominations from participants, with a
            // two-line caption (the \n splits it) and no buttons. It is the only screen of this
            // builder that passes a fixed timer_cnt of 0, and it does not set
            // displayInfo.favorite, so that field keeps whatever DisplayInfoEntity starts with.
            16 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ルッソ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.image_s = "https://pbs.twimg.com/media/DBSPKmsU0AAcki_.jpg"
                charaInfo.sex = 2
                charaInfo.area = "ニューヨーク"
                charaInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=false,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "参加者からの指名を受付中\n受付時間　【終了後●秒間】",
                    timer_cnt = 0,
                    buttons_before= emptyList())
            }
        }

        // Returns the entity built above. If no branch matched, it carries only polling_sec.
        return Single.just(displayInfo)
    }


    /**
     * Builds one screen of the second sequence. Every screen shows a different character from the
     * first builder, uses sex = 1 and is_paid = true, and polls every 5 seconds. The screen is
     * chosen from the counter modulo 17, exactly as in getDisplayInfoForOpe.
     */
    private fun getDisplayInfoForMale(): Single<DisplayInfoEntity> {
        // Pre-increment as in the first builder. In the first pass through this builder, entering
        // with 17 to 29 gives 18 to 30 and thus screens 1 to 13.
        ++mockNumber

        val displayInfo = DisplayInfoEntity()
        displayInfo.polling_sec = 5

        // Like the first builder, this when has no else branch, so a negative remainder after
        // overflow leaves everything except polling_sec unset.
        when((mockNumber % 17)) {
            // Screen 0, "calling now": a waiting background and ringing icon, and a disabled "talk
            // to another woman" button. This screen is never reached during the first 30 display
            // calls, because of the offset traced at getDisplayInfo.
            0 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image =
                    "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                // image and image_s use different URL schemes (https and http) for the same path.
                charaInfo.image_s =
                    "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btnNext = ButtonInfoEntity()
                btnNext.enable = AppEnum.ApiBoolean.False
                btnNext.image_filename = "btn_next"
                btnNext.title = "他の女性と話す"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid = true,
                    bg_filename = "img_random_wait",
                    telop_filename = "icon_call_now4",
                    telop_cnt = "ただいまコール中",
                    timer_cnt = -1,
                    buttons_before = listOf(btnNext))
            }
            // Screen 1, "talk ended, calling the next girl": a two-line caption with the same
            // background, icon and disabled button as screen 0.
            1 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image =
                    "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s =
                    "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btnNext = ButtonInfoEntity()
                btnNext.enable = AppEnum.ApiBoolean.False
                btnNext.image_filename = "btn_next"
                btnNext.title = "他の女性と話す"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid = true,
                    bg_filename = "img_random_wait",
                    telop_filename = "icon_call_now4",
                    telop_cnt = "会話が終了しました。\n次の女の子を呼び出します。",
                    timer_cnt = -1,
                    buttons_before = listOf(btnNext))
            }
            // Screen 2, "a girl was found": the "talk to another woman" button becomes enabled and
            // the waiting background is dropped.
            2 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btnNext = ButtonInfoEntity()
                btnNext.enable = AppEnum.ApiBoolean.True
                btnNext.image_filename = "btn_next"
                btnNext.title = "他の女性と話す"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="icon_search_girl",
                    telop_cnt = "女の子が見つかりました",
                    timer_cnt = -1,
                    buttons_before = listOf(btnNext))
            }
            // Screen 3, "talking": keeps the enabled button and shows the counter as timer_cnt.
            3 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btnNext = ButtonInfoEntity()
                btnNext.enable = AppEnum.ApiBoolean.True
                btnNext.image_filename = "btn_next"
                btnNext.title = "他の女性と話す"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "会話中",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btnNext))

            }
            // Screen 4, "points have run out": a points-lost icon, timer_cnt -1 and the same
            // enabled button.
            4 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btnNext = ButtonInfoEntity()
                btnNext.enable = AppEnum.ApiBoolean.True
                btnNext.image_filename = "btn_next"
                btnNext.title = "他の女性と話す"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="icon_point_lost",
                    telop_cnt = "ポイントが無くなりました",
                    timer_cnt = -1,
                    buttons_before = listOf(btnNext))
            }
            // Screen 5, "profile playing": the only screen of either builder that passes
            // buttons_after. Its two action buttons go in buttons_before, and its three
            // point-priced buttons go in buttons_after.
            5 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_again"
                btn1.title = "もう一度聞く"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_call"
                btn2.title = "この人と話す"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.True
                btn3.image_filename = "btn_pf_self_intro"
                btn3.title = "0pt"

                // The 30pt button is the only disabled one of the three, and its image name ends
                // in _off to match.
                val btn4 = ButtonInfoEntity()
                btn4.enable = AppEnum.ApiBoolean.False
                btn4.image_filename = "btn_pf_girl_friend_off"
                btn4.title = "30pt"

                val btn5 = ButtonInfoEntity()
                btn5.enable = AppEnum.ApiBoolean.True
                btn5.image_filename = "btn_pf_h_voice"
                btn5.title = "50pt"

                displayInfo.favorite = 1
                // buttons_after is passed only here. The other calls rely on whatever default
                // makeMock declares for it.
                displayInfo.makeMock(charaInfo,
                    is_paid = true,
                    bg_filename = "",
                    telop_filename = "",
                    telop_cnt = "プロフィール再生中",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2),
                    buttons_after = listOf(btn3, btn4, btn5))
            }
            // Screen 6, "profile calling": no buttons and a call icon.
            6 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="icon_call",
                    telop_cnt = "プロフィール呼出中",
                    timer_cnt = -1,
                    buttons_before = emptyList())
            }
            // Screen 7, "profile talking": no buttons, with the counter as timer_cnt.
            7 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "プロフィール会話中",
                    timer_cnt = mockNumber,
                    buttons_before = emptyList())
            }
            // Screen 8, "profile no answer": the same layout as screen 6 with a different caption.
            8 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="icon_call",
                    telop_cnt = "プロフィール応答なし",
                    timer_cnt = -1,
                    buttons_before = emptyList())
            }
            // Screen 9, "profile incoming call": one enabled "talk" button.
            9 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_call2"
                btn1.title = "会話する"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="icon_call",
                    telop_cnt = "プロフィール着信中",
                    timer_cnt = -1,
                    buttons_before = listOf(btn1))
            }
            // Screen 10, "message playing": one enabled "listen again" button and the counter as
            // timer_cnt.
            10 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_again"
                btn1.title = "もう一度聞く"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "メッセージ再生中",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1))
            }
            // Screen 11, "message recording": only "start recording" is enabled. Unlike the first
            // builder's screen 11, it also shows a call icon.
            11 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"
                charaInfo.favorite = 1

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_again"
                btn1.title = "やり直す"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec"
                btn2.title = "録音開始"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.False
                btn3.image_filename = "btn_message"
                btn3.title = "メッセージ送信"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="icon_call",
                    telop_cnt = "メッセージ録音",
                    timer_cnt = -1,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 12, "recording message": only "end recording" is enabled.
            12 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_again"
                btn1.title = "やり直す"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec_end"
                btn2.title = "録音終了"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.False
                btn3.image_filename = "btn_message"
                btn3.title = "メッセージ送信"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "メッセージ録音中",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 13, "message recording check": all three buttons are enabled, and the middle
            // button's title is a shorter "play" than the first builder uses.
            13 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"


                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.True
                btn1.image_filename = "btn_again"
                btn1.title = "やり直す"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_rec_check"
                btn2.title = "再生"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.True
                btn3.image_filename = "btn_message"
                btn3.title = "メッセージ送信"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "メッセージ録音確認",
                    timer_cnt = mockNumber,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
            // Screen 14, "preparing the next listen-in": a dedicated background image, no buttons
            // and a fixed timer_cnt of 0. It sets no favorite on either entity.
            14 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="img_spy_wait",
                    telop_filename="",
                    telop_cnt = "次の盗聴準備中・・・",
                    timer_cnt = 0,
                    buttons_before = emptyList())
            }
            // Screen 15, "talk ended, do you want to talk with this person?": the yes and no
            // buttons are both disabled, and timer_cnt is the fixed value 1.
            15 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"

                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_yes"
                btn1.title = "はい"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.False
                btn2.image_filename = "btn_no"
                btn2.title = "いいえ"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="",
                    telop_cnt = "会話が終了しました。\nこの方とお話ししたいですか？",
                    timer_cnt = 1,
                    buttons_before = listOf(btn1, btn2))
            }
            // Screen 16, "listening in to a talk": three buttons, where only "like" is enabled and
            // the 30pt support button and "other talk" are disabled. This screen sets favorite on
            // both the character and the display entity.
            16 -> {
                val charaInfo = CharaInfoEntity()
                charaInfo.name = "ゾーイ"
                charaInfo.age = "{${mockNumber}}歳"
                charaInfo.image = "https://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.image_s = "http://img1.wikia.nocookie.net/__cb20140217175614/house-of-cards/images/8/8b/Zoe_Barnes_2.jpg"
                charaInfo.sex = 1
                charaInfo.area = "ロサンゼルス"
                charaInfo.favorite = 1
                val btn1 = ButtonInfoEntity()
                btn1.enable = AppEnum.ApiBoolean.False
                btn1.image_filename = "btn_gift"
                btn1.title = "応援（30pt）"

                val btn2 = ButtonInfoEntity()
                btn2.enable = AppEnum.ApiBoolean.True
                btn2.image_filename = "btn_good"
                btn2.title = "いいね！"

                val btn3 = ButtonInfoEntity()
                btn3.enable = AppEnum.ApiBoolean.False
                btn3.image_filename = "btn_next"
                btn3.title = "他の会話へ"

                displayInfo.favorite = 1
                displayInfo.makeMock(charaInfo,
                    is_paid=true,
                    bg_filename="",
                    telop_filename="icon_call",
                    telop_cnt = "会話を盗聴中・・・\n応援して女の子を喜ばせよう！",
                    timer_cnt = -1,
                    buttons_before = listOf(btn1, btn2, btn3))
            }
        }

        // As in the first builder, the entity returned here carries only polling_sec when no
        // screen matched.
        return Single.just(displayInfo)
    }

}
