/*
 * Gson-mapped result holding a call's ccid and exten strings, both empty unless the response
 * supplies them.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExaminationTalkEntity : ResultEntity(), Serializable {

    @SerializedName("ccid")
    var ccid: String = ""

    @SerializedName("exten")
    var exten: String = ""
}
