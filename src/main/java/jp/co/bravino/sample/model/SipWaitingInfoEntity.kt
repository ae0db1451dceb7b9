/*
 * Gson-mapped waiting-state result carrying a ccid and a tran_url string, both empty unless
 * supplied.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SipWaitingInfoEntity: ResultEntity(), Serializable {

    @SerializedName("ccid")
    var ccid: String = ""


    @SerializedName("tran_url")
    var tran_url: String = ""
}
