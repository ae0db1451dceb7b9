/*
 * Gson-mapped version check reply carrying an update message, store URL, latest version and action
 * code. When the JSON leaves them out, latest_ver stays RESULT_NOT_INITIALIZED and actionCode
 * stays Undefined.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.bravino.sample.common.AppEnum

class CheckVersionEntity : ResultEntity(), Serializable {

    // 最新バージョンへのアップデートを促すメッセージ
    @SerializedName("message")
    var message: String = ""

    // ストアのURL
    @SerializedName("store_url")
    var store_url: String = ""

    // 最新バージョン
    @SerializedName("latest_ver")
    var latest_ver: Int = RESULT_NOT_INITIALIZED

    // バージョンチェック結果のアクション
    @SerializedName("action_code")
    var actionCode: AppEnum.VersionCheckActionCode = AppEnum.VersionCheckActionCode.Undefined
}
