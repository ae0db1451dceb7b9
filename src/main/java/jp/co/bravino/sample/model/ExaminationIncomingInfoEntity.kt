/*
 * Parsed response with ccid, exten and username strings, each empty when its JSON key is absent.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExaminationIncomingInfoEntity : ResultEntity(), Serializable {
    @SerializedName("ccid")
    var ccid: String = ""

    @SerializedName("exten")
    var exten: String = ""

    @SerializedName("username")
    var username: String = ""
}
