/*
 * Part of the stand-in for the app's server (see StandInServer): the talk screen's state that
 * get_display_info7 answers, after the button that the app sends back.
 */
package standin

object Display {

    private const val CHARA = "c3001"

    fun of(server: StandInServer, account: State.ProgAccount, call: State.Call, btnId: String): Map<String, Any?> {
        when (btnId) {
            "talk" -> call.scene = "talk"
            "finish" -> call.scene = "finished"
            "gift" -> if (call.scene == "talk" && account.pointsNow(call) >= State.GIFT_POINTS) {
                account.points -= State.GIFT_POINTS
                call.gifts++
            }
        }
        val talking = call.scene == "talk"
        val elapsed = if (call.talkStartedAt == 0L) 0 else (System.currentTimeMillis() - call.talkStartedAt) / 1000
        val buttons = if (talking) {
            listOf(button("gift", "ギフト ${State.GIFT_POINTS}pt", "btn_gift"), button("message", "メッセージ", "btn_message"),
                button("finish", "終了", "btn_endapp"))
        } else {
            listOf(button("talk", "会話する", "btn_call2"))
        }
        return server.ok(
            "chara_info" to mapOf(
                "favorite" to if (account.favorites[CHARA] == 1) 1 else 0,
                "profile" to mapOf("upper" to "おしゃべり", "middle" to "聞き上手", "lower" to "夜型"),
                "sex" to 1, "name" to "ミナ", "age" to "24歳", "idcode" to CHARA,
                "image" to "http://${server.progDomain}/img/face.png", "image_s" to "http://${server.progDomain}/img/face.png",
                "area" to "東京", "bust_size" to ""),
            "elapsed_sec" to elapsed,
            "polling_sec" to 5,
            "header_image_filename" to "",
            "title_name" to if (talking) "会話中" else "着信中",
            "title_image_filename" to if (talking) "icon_call_now1" else "icon_call",
            "btn_info" to buttons,
            "spy_info" to listOf(mapOf("count" to call.gifts, "id" to "gift", "title" to "ギフト", "image_filename" to "icon_gift")),
            "pf_btn_info" to listOf(button("self_intro", "自己紹介", "btn_pf_self_intro")),
            "male_voice_btn_info" to emptyList<Any>(),
            "po_now" to account.pointsNow(call),
            "should_finish_app" to if (call.scene == "finished" || call.ended) "1" else "0",
            "favorite" to if (account.favorites[CHARA] == 1) 1 else 0,
        )
    }

    private fun button(id: String, title: String, image: String) =
        mapOf("id" to id, "title" to title, "image_filename" to image, "enable" to "1")
}
