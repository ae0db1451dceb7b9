/*
 * Parsed response holding ccid and exten strings, left empty when either JSON key is missing.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExaminationEndTalkEntity : ResultEntity(), Serializable {
    @SerializedName("ccid")
    var ccid: String = ""

    @SerializedName("exten")
    var exten: String = ""
}
