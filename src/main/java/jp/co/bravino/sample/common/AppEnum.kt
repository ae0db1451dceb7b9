/*
 * Groups the app's fixed value sets as nested enums, some mapped to JSON strings for Gson and some
 * carrying display resources, colours or browser package names.
 */
package jp.co.bravino.sample.common

import android.graphics.Color

import com.google.gson.annotations.SerializedName

import jp.co.bravino.sample.R

class AppEnum {

    /**
     * Undefined uses -99, outside the 0x00 to 0x04 range of the other start-up kinds.
     */
    enum class StartUpType(val rawValue: Int){
        Undefined(-99),
        Icon(0x00),
        Login(0x01),
        StartTalk(0x02),
        Push(0x03),
        ReturnWebSite(0x04),
        ;
    }

    enum class ActionCode(val rawValue: Int){
        Positive(0x00),
        Negative(0x01),
        ;
        fun isPositive(): Boolean{
            return this == Positive
        }
        fun isNegative(): Boolean{
            return this == Negative
        }
    }

    enum class VersionCheckActionCode(val rawValue: Int){
        Undefined(-99),
        /**
         * Gson reads the JSON strings "0", "1" and "2" into these constants; Undefined has no
         * annotation, so only its literal name would match it, and Gson yields null for any other
         * string.
         */
        @SerializedName("0")
        Normal(0x00),
        @SerializedName("1")
        Update(0x01),
        @SerializedName("2")
        Alert(0x02),
        ;

        val text: String get(){
            return when(this){
                Undefined -> "未定義"
                Normal -> "何もしない"
                Update -> "強制アップデート"
                Alert -> "更新メッセージ表示するのみ"
            }
        }
    }

    /**
     * Same Gson mapping as above: "1" becomes True and "0" False; isTrue is false for both False
     * and Undefined.
     */
    enum class ApiBoolean(val rawValue: Int){
        Undefined(-99),
        @SerializedName("0")
        False(0),
        @SerializedName("1")
        True(1),
        ;
        fun isTrue(): Boolean{
            return this == True
        }
    }

    enum class BrowserScheme(val rawValue: String){
        Default("com.android.browser"),
        Chrome("com.android.chrome"),
        Firefox("org.mozilla.firefox"),
        Opera1("com.opera.mini.android"),
        Opera2("com.opera.browser");

        companion object {
            /**
             * Matches on the package name, not the constant name; an unknown or empty string
             * returns null, e.g. "com.opera.browser" gives Opera2 but "Opera2" gives null.
             */
            fun fromString(index: String): BrowserScheme?{
                return values().firstOrNull { it.rawValue == index }
            }
        }

        val packageName: String get() {
            return when(this){
                Default, Chrome, Firefox, Opera1, Opera2 -> rawValue
            }
        }

        val className: String get() {
            return when(this){
                Default -> "com.android.browser.BrowserActivity"
                Chrome -> "com.google.android.apps.chrome.Main"
                Firefox -> "org.mozilla.firefox.App"
                Opera1 -> "com.opera.mini.android.Browse"
                Opera2 -> "com.opera.Opera"
            }
        }
    }

    enum class SpeakerLayout {
        On, Off,
        ;
        val image: Int get(){
            return when(this){
                On -> R.drawable.btn_speaker_on
                Off -> R.drawable.btn_speaker_off
            }
        }
        val titleText: String get(){
            return when(this){
                On -> "ON"
                Off -> "OFF"
            }
        }
        /**
         * Color.rgb packs the channels into an opaque ARGB int.
         */
        val titleColor: Int get(){
            return when(this){
                On -> Color.rgb(255, 102, 142)
                Off -> Color.rgb(185, 152, 205)
            }
        }
    }

    enum class SipTalkButtonInfo(val rawValue: Int){
        Left(0x00),
        Center(0x01),
        Right(0x02),
    }
}
