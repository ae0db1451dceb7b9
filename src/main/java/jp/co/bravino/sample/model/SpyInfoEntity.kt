/*
 * Plain Gson-mapped item with count, id, title and image filename; it extends no ResultEntity and
 * is not Serializable.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

class SpyInfoEntity {

    @SerializedName("count")
    var count: Int = 0


    @SerializedName("id")
    var id: String = ""


    @SerializedName("title")
    var title: String = ""


    @SerializedName("image_filename")
    var image_filename: String = ""
}
