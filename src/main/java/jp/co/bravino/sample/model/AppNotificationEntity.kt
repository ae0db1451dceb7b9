/*
 * Holds a push notification payload built from a string map instead of by Gson. Each known key
 * found in the map overwrites its empty default. The private type value can be read only through
 * isTalkingNotification and isInfoNotification.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AppNotificationEntity(data: Map<String, String>) : ResultEntity(), Serializable {

    @SerializedName("message")
    var message: String = ""

    @SerializedName("ccid")
    var ccid: String = ""

    @SerializedName("username")
    var username: String = ""

    @SerializedName("url")
    var url: String = ""

    @SerializedName("type")
    private var type: String = ""

    /**
     * A key missing from the map leaves its field unchanged, so a payload without "type" makes
     * both checks return false.
     */
    init {
        if (data["message"] != null) message = data["message"]!!
        if (data["ccid"] != null) ccid = data["ccid"]!!
        if (data["username"] != null) username = data["username"]!!
        if (data["type"] != null) type = data["type"]!!
        if (data["url"] != null) url = data["url"]!!
    }

    /**
     * 通話通知（type: 1）の判定
     */
    fun isTalkingNotification(): Boolean {
        return type == "1"
    }

    /**
     *  情報通知
     */
    fun isInfoNotification(): Boolean {
        return type == "2"
    }
}
