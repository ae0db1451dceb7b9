/*
 * Sets up WebRTC calls, checks runtime permissions and finds API endpoints. Each start method
 * builds three objects from the same SipInfoEntity and passes them to WebRTCService.startService:
 * SIP message parameters, fixed media parameters, and app info. The Dmy and Prog variants build
 * the same values except for the isDmy flag on the app info. The other helpers read the API
 * protocol and domain from Prefs, falling back to string resources, and turn an API domain into
 * its matching program domain.
 */
package jp.co.bravino.sample.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.tbruyelle.rxpermissions.RxPermissions

import jp.co.bravino.sample.R
import jp.co.bravino.sample.model.SipInfoEntity
import jp.co.bravino.sample.service.WebRTCService

import org.bradarex.apprtc.SipMessageHandler
import org.bradarex.apprtc.WebRTCAppInfo
import org.bradarex.apprtc.WebRTCMediaHandler

import rx.Observable

class MyUtil {
    companion object {

        /** Dmy用WebRTCサービス起動 */
        fun startDmyWebRTCService(context: Context, sipInfo: SipInfoEntity, isCaller: Boolean) {
            val sipMessageParameter = dmySipMessageParameter(sipInfo)
            val sipMediaParameter = dmySipMediaParameter(sipInfo)
            val sipAppInfo = dmySipAppInfo(sipInfo, isCaller)

            // startService takes the media parameters before the message parameters, which is not
            // the order they are built in, so keep the arguments in this order.
            WebRTCService.startService(context, sipMediaParameter, sipMessageParameter, sipAppInfo)
        }

        /** Prog用WebRTCサービス起動 */
        fun startProgWebRTCService(context: Context, sipInfo: SipInfoEntity, isCaller: Boolean) {
            val sipMessageParameter = progSipMessageParameter(sipInfo)
            val sipMediaParameter = progSipMediaParameter(sipInfo)
            val sipAppInfo = progSipAppInfo(sipInfo, isCaller)

            WebRTCService.startService(context, sipMediaParameter, sipMessageParameter, sipAppInfo)
        }

        /** パーミッション確認 */
        fun checkPermissionObservable(permissionsList: Array<String>,activity: Activity): Observable<Boolean> {
            // requestEach emits one result per requested permission, and reduce folds them into a
            // single Boolean once all have arrived. The seed is true, so an empty array yields
            // true and any single denial yields false; for example granted then denied gives
            // true&&true=true, then true&&false=false.
            return RxPermissions(activity)
                .requestEach(*permissionsList)
                .map { it.granted }
                .reduce(true) { r1, r2 -> r1 && r2 }
        }

        /** アプリ詳細設定画面を開く */
        fun createDeviceSettingIntent(): Intent {
            // This settings action opens the details page of the package named in the "package:"
            // data URI, and FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity
            // context.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("package:jp.voifull")
            return intent
        }

        /** APIへの通信プロトコルの取得 (デバッグ画面で保存した値、なければ https) */
        fun apiProtocol(context: Context): String {
            return Prefs.get(context).getApi_protocol(context.getString(R.string.https_protocol))
        }

        /** APIへの通信ドメインの取得 (デバッグ画面で保存した値、なければ本番) */
        fun apiDomain(context: Context): String {
            return Prefs.get(context).getApi_domain(context.getString(R.string.prd_api_domain))
        }

        /** プログ企業ドメインの取得: APIドメインに対応する番組ドメイン、カスタムは同じホストの番組ポート */
        fun progDomain(context: Context, apiDomain: String?): String {
            return when (apiDomain ?: context.getString(R.string.prd_api_domain)) {
                context.getString(R.string.prd_api_domain) -> context.getString(R.string.prd_prog_domain)
                context.getString(R.string.stg_api_domain) -> context.getString(R.string.stg_prog_domain)
                context.getString(R.string.aws_prd_api_domain) -> context.getString(R.string.aws_prd_prog_domain)
                context.getString(R.string.aws_stg_api_domain) -> context.getString(R.string.aws_stg_prog_domain)
                else -> "${apiDomain!!.substringBeforeLast(":")}:${context.getString(R.string.custom_prog_port)}"
            }
        }

        /** SIPメッセージパラメータ（Dmy） */
        private fun dmySipMessageParameter(sipInfo: SipInfoEntity): SipMessageHandler.WebRTCSipMessageParameter {
            return SipMessageHandler.WebRTCSipMessageParameter(
                    sipInfo.sip_uri,
                    sipInfo.ssl_ca,
                    sipInfo.websocket_uri,
                    sipInfo.sip_username,
                    sipInfo.sip_pass,
                    sipInfo.sip_exten)
        }

        /** SIPメディアパラメータ（Dmy） */
        private fun dmySipMediaParameter(sipInfo: SipInfoEntity): WebRTCMediaHandler.WebRTCMediaParameter {
            // These media values are constants that do not depend on sipInfo, and
            // progSipMediaParameter passes exactly the same ones.
            return WebRTCMediaHandler.WebRTCMediaParameter(
                    false,
                    false,
                    0,
                    false,
                    true,
                    false,
                    0,
                    0,
                    "",
                    false,
                    false,
                    false
            )
        }

        /** アプリ情報（Dmy） */
        private fun dmySipAppInfo(sipInfo: SipInfoEntity, isCallInput: Boolean): WebRTCAppInfo {
            // apply sets the fields on a new WebRTCAppInfo and returns it; isDmy = true is what
            // marks the service as the Dmy variant.
            return WebRTCAppInfo().apply {
                logId = sipInfo.log_id
                ccid = sipInfo.ccid
                isCaller = isCallInput
                isDmy = true
            }
        }

        /** SIPメッセージパラメータ（Prog） */
        private fun progSipMessageParameter(sipInfo: SipInfoEntity): SipMessageHandler.WebRTCSipMessageParameter {
            return SipMessageHandler.WebRTCSipMessageParameter(
                    sipInfo.sip_uri,
                    sipInfo.ssl_ca,
                    sipInfo.websocket_uri,
                    sipInfo.sip_username,
                    sipInfo.sip_pass,
                    sipInfo.sip_exten)
        }

        /** SIPメディアパラメータ（Prog） */
        private fun progSipMediaParameter(sipInfo: SipInfoEntity): WebRTCMediaHandler.WebRTCMediaParameter {
            return WebRTCMediaHandler.WebRTCMediaParameter(
                    false,
                    false,
                    0,
                    false,
                    true,
                    false,
                    0,
                    0,
                    "",
                    false,
                    false,
                    false
            )
        }

        /** アプリ情報（Prog） */
        private fun progSipAppInfo(sipInfo: SipInfoEntity, isCallInput: Boolean): WebRTCAppInfo {
            return WebRTCAppInfo().apply {
                logId = sipInfo.log_id
                ccid = sipInfo.ccid
                isCaller = isCallInput
                // false here is the only value in which the Prog builders differ from the Dmy
                // ones.
                isDmy = false
            }
        }

    }
}
