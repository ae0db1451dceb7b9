/*
 * Gson-mapped SIP session result with a log id, SIP credentials and extension, SIP and WebSocket
 * URIs and a CA string, all empty when omitted.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SipInfoEntity : ResultEntity(), Serializable {

    @SerializedName("log_id")
    var log_id: String = ""

    @SerializedName("sip_username")
    var sip_username: String = ""


    @SerializedName("sip_pass")
    var sip_pass: String = ""


    @SerializedName("sip_exten")
    var sip_exten: String = ""


    @SerializedName("sip_uri")
    var sip_uri: String = ""


    @SerializedName("websocket_uri")
    var websocket_uri: String = ""


    @SerializedName("ssl_ca")
    var ssl_ca: String = ""

    /**
     * With no SerializedName, Gson matches ccid by its own field name.
     */
    var ccid: String = ""
}
