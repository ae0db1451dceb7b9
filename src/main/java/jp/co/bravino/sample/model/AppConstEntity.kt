/*
 * Gson-mapped constants that hold the maximum wait until talk and the incoming-check polling value
 * for the dummy flow and the prog flow; each field stays 0 if the JSON leaves it out.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AppConstEntity : ResultEntity(), Serializable {

    @SerializedName("dmy_max_wait_sec_until_talk")
    var dmy_max_wait_sec_until_talk: Int = 0

    @SerializedName("dmy_polling_sec_for_check_incoming")
    var dmy_polling_sec_for_check_incoming: Int = 0

    @SerializedName("prog_max_wait_sec_until_talk")
    var prog_max_wait_sec_until_talk: Int = 0

    @SerializedName("prog_polling_sec_for_check_incoming")
    var prog_polling_sec_for_check_incoming: Int = 0
}
