/*
 * Gson-mapped description of a conversation button; enable stays ApiBoolean.Undefined until the
 * JSON supplies a value.
 */
package jp.co.bravino.sample.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.bravino.sample.common.AppEnum

class ButtonInfoEntity : ResultEntity(), Serializable {

    // 会話ボタンのID
    @SerializedName("id")
    var id = ""

    // 会話ボタンのタイトル
    @SerializedName("title")
    var title = ""

    // 会話ボタン画像
    @SerializedName("image_filename")
    var image_filename = ""

    // ボタンの有効状態
    @SerializedName("enable")
    var enable: AppEnum.ApiBoolean = AppEnum.ApiBoolean.Undefined
}
