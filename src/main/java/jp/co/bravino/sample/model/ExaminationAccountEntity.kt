/*
 * Parsed response carrying a username and pass, each an empty string when its JSON key is absent.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExaminationAccountEntity : ResultEntity(), Serializable {
    @SerializedName("username")
    var username: String = ""

    @SerializedName("pass")
    var pass: String = ""
}
