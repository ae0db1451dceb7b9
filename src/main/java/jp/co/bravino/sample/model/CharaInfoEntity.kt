/*
 * Gson-mapped character profile with a favorite flag, a nested ProfileEntity, name, images, area
 * and other attributes. It adds two helpers that join the area with the age or with the bust size
 * for display.
 */
package jp.co.bravino.sample.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CharaInfoEntity : ResultEntity(), Serializable {

    @SerializedName("favorite")
    var favorite: Int = 0

    @SerializedName("profile")
    var profile: ProfileEntity? = null

    @SerializedName("sex")
    var sex: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("age")
    var age: String = ""

    @SerializedName("idcode")
    var idcode: String = ""

    @SerializedName("image")
    var image: String = ""

    @SerializedName("image_s")
    var image_s: String = ""

    @SerializedName("area")
    var area: String = ""

    @SerializedName("bust_size")
    var bust_size: String = ""

    /**
     * Returns "" only when both parts are empty; when only one is empty the slash remains, so area
     * "Tokyo" with age "" gives "Tokyo/".
     */
    fun areaAgeString(): String {
        return if (TextUtils.isEmpty(area) && TextUtils.isEmpty(age)) {
            ""
        } else {
            "$area/$age"
        }
    }

    /**
     * Follows the same rule as areaAgeString: area "" with bust_size "C" gives "/C".
     */
    fun areaBustString(): String {
        return if (TextUtils.isEmpty(area) && TextUtils.isEmpty(bust_size)) {
            ""
        } else {
            "$area/$bust_size"
        }
    }
}
