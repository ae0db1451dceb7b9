/*
 * Gson-mapped result with one integer favorite field, zero when absent.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FavoriteEntity : ResultEntity(), Serializable {

    @SerializedName("favorite")
    var favorite: Int = 0
}
