/*
 * Gson-mapped result carrying SIP credentials, SIP and WebSocket endpoints and a CA string, each
 * left empty when the JSON omits it.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExaminationSipAccountEntity : ResultEntity(), Serializable {

    @SerializedName("sip_username")
    var sip_username: String = ""


    @SerializedName("sip_pass")
    var sip_pass: String = ""


    @SerializedName("sip_uri")
    var sip_uri: String = ""


    @SerializedName("websocket_uri")
    var websocket_uri: String = ""


    @SerializedName("ssl_ca")
    var ssl_ca: String = ""
}
