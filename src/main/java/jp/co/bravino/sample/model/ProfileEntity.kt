/*
 * Gson-mapped profile result holding three text fields, upper, middle and lower, each empty unless
 * the response sets them.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProfileEntity : ResultEntity(), Serializable {

    @SerializedName("upper")
    var upper: String = ""

    @SerializedName("middle")
    var middle: String = ""

    @SerializedName("lower")
    var lower: String = ""
}
