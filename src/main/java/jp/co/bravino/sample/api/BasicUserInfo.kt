/*
 * Builds maps of request parameters that describe the user, the app and the device for server
 * calls. Each public getter first calls init, which reads the credentials again from Prefs and the
 * device data from EsBuildUtil, so every map shows the values stored at call time. get sends the
 * stored idcode and pass, and examGet sends the dmy credentials instead. getPuree sends a smaller
 * set and puts a placeholder in place of an empty idcode.
 */
package jp.co.bravino.sample.api

import android.content.Context
import android.text.TextUtils

import jp.co.bravino.eslib.EsBuildUtil
import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.common.Prefs

/**
 *
 * 共通パラメータ
 */
class BasicUserInfo(val context: Context) {
    private val REQ_QUERY_PARAM_IDCODE = "idcode"
    private val REQ_QUERY_PARAM_PASS = "pass"
    private val REQ_QUERY_PARAM_DMY_USERNAME = "username"
    private val REQ_QUERY_PARAM_DMY_PASS = "pass"
    private val REQ_QUERY_PARAM_OS = "os"
    private val REQ_QUERY_PARAM_APP_VERSION = "app_version"
    private val REQ_QUERY_PARAM_APP_NAME = "app_name"
    private val REQ_QUERY_PARAM_DEVICE_INFO = "device"

    /**
     * These lateinit fields are set only in init, so reading them before a getter has run throws.
     * That is why each public method calls init first.
     */
    private lateinit var idcode: String
    private lateinit var pass: String
    /**
     * These two are nullable and become empty strings in examGet, because the map holds only
     * non-null values.
     */
    private var dmyUsername: String? = null
    private var dmyPass: String? = null
    private lateinit var os: String
    /**
     * The version code is sent as text; for example, 42 becomes "42".
     */
    private var versionCode: Int = 0
    private lateinit var appName: String
    private lateinit var deviceId: String

    private fun init() {
        idcode = Prefs.get(context).idcode
        pass = Prefs.get(context).pass
        dmyUsername = Prefs.get(context).dmyUsername
        dmyPass = Prefs.get(context).dmyPass
        os = EsBuildUtil.getAndroidOsVersion("android")
        versionCode = EsBuildUtil.getAppVersionCode(context)
        appName = MyApplication.getInstance().packageName
        deviceId = EsBuildUtil.getAndroidDeviceName()
    }

    fun get(): Map<String, String> {
        init()
        val map = HashMap<String, String>()
        map[REQ_QUERY_PARAM_IDCODE] = idcode
        map[REQ_QUERY_PARAM_PASS] = pass
        map[REQ_QUERY_PARAM_OS] = os
        map[REQ_QUERY_PARAM_APP_VERSION] = versionCode.toString()
        map[REQ_QUERY_PARAM_APP_NAME] = appName
        map[REQ_QUERY_PARAM_DEVICE_INFO] = deviceId
        return map
    }

    fun examGet(): Map<String, String> {
        init()
        val map = HashMap<String, String>()
        map[REQ_QUERY_PARAM_DMY_USERNAME] = dmyUsername ?: ""
        // This uses the key "pass", the same name get uses for the real password.
        map[REQ_QUERY_PARAM_DMY_PASS] = dmyPass ?: ""
        map[REQ_QUERY_PARAM_OS] = os
        map[REQ_QUERY_PARAM_APP_VERSION] = versionCode.toString()
        map[REQ_QUERY_PARAM_APP_NAME] = appName
        map[REQ_QUERY_PARAM_DEVICE_INFO] = deviceId
        return map
    }

    fun getPuree(): Map<String, String> {
        init()
        val map = HashMap<String, String>()

        // An empty idcode is sent as the literal "(null)", so this key always has a visible value.
        val _idcode = if (TextUtils.isEmpty(idcode)) "(null)" else idcode
        map["idcode"] = _idcode
        map["os"] = os
        map["app_name"] = MyApplication.getInstance().getPackageName()
        map["app_version"] = "" + versionCode

        return map
    }
}
