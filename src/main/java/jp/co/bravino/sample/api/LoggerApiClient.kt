/*
 * Sends device logs to the server as a form-encoded POST, adding the OS version, the app version
 * code and the package name to the caller's idcode and logs. The request is made through
 * ApiService, and sendDeviceLog runs it on the IO scheduler and delivers the result on the Android
 * main thread.
 */
package jp.co.bravino.sample.api

import jp.co.bravino.eslib.EsBuildUtil
import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.model.ResultEntity

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoggerApiClient(private val apiService: ApiService) {

    fun sendDeviceLog(idcode: String, logs: String): Single<ResultEntity> {
        val map = HashMap<String, String>()
        map["logs"] = logs
        map["idcode"] = idcode
        map["os"] = EsBuildUtil.getAndroidOsVersion("android")
        map["app_version"] = EsBuildUtil.getAppVersionCode(MyApplication.getInstance()).toString()
        map["app_name"] = MyApplication.getInstance().packageName

        return apiService.sendDeviceLog(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The relative URL carries req=device_log, and FieldMap turns each map entry into one form
     * field.
     */
    interface ApiService {
        @POST("?req=device_log")
        @FormUrlEncoded
        fun sendDeviceLog(@FieldMap parameter: Map<String, String>): Single<ResultEntity>
    }
}
