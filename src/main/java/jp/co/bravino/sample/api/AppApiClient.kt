/*
 * Wraps the Retrofit AppApiService calls for the app's server and for the connectivity-test
 * account. Each method turns its arguments, in a fixed order, into request parameters with
 * ParameterCreator, with the stored user info first and a command name string last. It then wraps
 * the service call in CommonClient.retry and applies applyResultTransformg, so a failed
 * ResultEntity surfaces as ApiError. The user info is read from BasicUserInfo once, at
 * construction. updateUserInfo and updateExamUserInfo must be called after the stored values
 * change, or later requests keep sending the old snapshot.
 */
package jp.co.bravino.sample.api

import jp.co.bravino.sample.api.service.ApiError
import jp.co.bravino.sample.api.service.AppApiService
import jp.co.bravino.sample.common.ParameterCreator
import jp.co.bravino.sample.model.AppConstEntity
import jp.co.bravino.sample.model.CheckVersionEntity
import jp.co.bravino.sample.model.ExaminationAccountEntity
import jp.co.bravino.sample.model.ExaminationEndTalkEntity
import jp.co.bravino.sample.model.ExaminationIncomingInfoEntity
import jp.co.bravino.sample.model.ExaminationSipAccountEntity
import jp.co.bravino.sample.model.ExaminationTalkEntity
import jp.co.bravino.sample.model.ExaminationTokenEntity
import jp.co.bravino.sample.model.RegTokenEntity
import jp.co.bravino.sample.model.ResultEntity
import jp.co.bravino.sample.model.SipInfoEntity
import jp.co.bravino.sample.model.SipWaitingInfoEntity

import rx.Single

class AppApiClient (
    var apiService: AppApiService,
    var basicUserInfo: BasicUserInfo)
{
    /**
     * Snapshot taken at construction; the non-dmy methods send it until updateUserInfo replaces
     * it.
     */
    var userInfo = basicUserInfo.get()
    /**
     * Snapshot sent by every dmy method; it follows the same rule and is refreshed only by
     * updateExamUserInfo.
     */
    var examUserInfo = basicUserInfo.examGet()
    private val creator = ParameterCreator()

    /**
     * ユーザ情報を更新する
     */
    fun updateUserInfo() {
        this.userInfo = basicUserInfo.get()
    }
    /**
     * ユーザ情報(ダミーのユーザID/パスワード)を更新する
     */
    fun updateExamUserInfo() {
        this.examUserInfo = basicUserInfo.examGet()
    }

    /**
     * トークンを登録する
     * @param token  : 端末トークン
     */
    fun regToken(token: String): Single<RegTokenEntity> {
        // Parameters are positional, so p1..p3 must stay in the order AppApiService.regToken
        // declares them.
        val p1 = creator.param(userInfo)
        val p2 = creator.param(token)
        val p3 = creator.param("reg_token")
        // The result check is composed after CommonClient.retry, so an ApiError raised by the
        // check is not fed back into the retry wrapper.
        return CommonClient.retry(apiService.regToken(p1, p2, p3))
                .compose(applyResultTransformg())
    }

    /**
     * バージョン情報を取得する
     */
    fun checkVersion(): Single<CheckVersionEntity>{
        val p1 = creator.param(userInfo)
        val p2 = creator.param("check_version")
        return CommonClient.retry(apiService.checkVersion(p1, p2))
                .compose(applyResultTransformg())
    }

    /**
     * 管理情報を取得する
     */
    fun getAppConst(): Single<AppConstEntity>{
        val p1 = creator.param(userInfo)
        val p2 = creator.param("get_app_const")
        return CommonClient.retry(apiService.getAppConst(p1, p2))
                .compose(applyResultTransformg())
    }

    /**
     * 待ち受けSIP情報を取得する
     * @param ccid   : CCID
     */
    fun getSipWaitingInfo(ccid: String?): Single<SipWaitingInfoEntity>{
        val p1 = creator.param(userInfo)
        // ccid is nullable here, unlike in getSipInfo, and it is passed to creator.param
        // unchanged.
        val p2 = creator.param(ccid)
        val p3 = creator.param("get_sip_waiting_info")
        return CommonClient.retry(apiService.getSipWaitingInfo(p1, p2, p3))
                .compose(applyResultTransformg())
    }


    /**
     * 通話用SIPアカウントを取得する
     * @param ccid		: CCID
     */
    fun getSipInfo(ccid: String): Single<SipInfoEntity> {
        val p1 = creator.param(userInfo)
        val p2 = creator.param(ccid)
        val p3 = creator.param("get_sip_info")
        return CommonClient.retry(apiService.getSipInfo(p1, p2, p3))
                .compose(applyResultTransformg())
    }

    /**
     * 疎通テスト用アカウントを作成する
     */
    fun dmyMakeAccount(): Single<ExaminationAccountEntity>{
        // Uses examUserInfo, the dummy account, instead of userInfo, as all the dmy methods do.
        val p1 = creator.param(examUserInfo)
        val p2 = creator.param("make_account")
        return CommonClient.retry(apiService.dmyMakeAccount(p1,p2))
                .compose(applyResultTransformg())
    }
    /**
     * 疎通テスト用のために、端末トークンを登録する
     * @param token  : 端末トークン
     */
    fun dmyRegisterToken(token: String): Single<ExaminationTokenEntity>{
        val p1 = creator.param(examUserInfo)
        val p2 = creator.param(token)
        val p3 = creator.param("register_token")
        return CommonClient.retry(apiService.dmyRegisterToken(p1,p2,p3))
                .compose(applyResultTransformg())
    }
    /**
     * 疎通テスト用のために、呼出を開始する
     * @param username2	: 相手番号（ユーザID）
     */
    fun dmyRegisterTalk(username2: String): Single<ExaminationTalkEntity>{
        val p1 = creator.param(examUserInfo)
        val p2 = creator.param(username2)
        val p3 = creator.param("register_talk")
        return CommonClient.retry(apiService.dmyRegisterTalk(p1,p2,p3))
                .compose(applyResultTransformg())
    }
    /**
     * 疎通テスト用のために、呼出を終了する
     * @param ccid	: ccid
     */
    fun dmyEndTalk(ccid: String): Single<ExaminationEndTalkEntity>{
        val p1 = creator.param(examUserInfo)
        val p2 = creator.param(ccid)
        val p3 = creator.param("end_talk")
        return CommonClient.retry(apiService.dmyEndTalk(p1,p2,p3))
                .compose(applyResultTransformg())
    }
    /**
     * 着信（回線）情報を取得する
     */
    fun dmyGetIncomingInfo(): Single<ExaminationIncomingInfoEntity>{
        val p1 = creator.param(examUserInfo)
        val p2 = creator.param("get_incoming_info")
        return CommonClient.retry(apiService.dmyGetIncomingInfo(p1,p2))
                .compose(applyResultTransformg())
    }
    /**
     * 疎通テスト用のSIPアカウントを取得する
     * @param isCaller  : 発信側(caller=1, callee=2)
     * @param ccid		: 着信（回線）情報を取得APIで取得したccid情報
     */
    fun dmyGetSipAccount(isCaller: Boolean, ccid: String?): Single<ExaminationSipAccountEntity> {
        // Maps the flag to the server's side code: true gives 1 (caller) and false gives 2
        // (callee).
        val caller = if (isCaller) 1 else 2
        val p1 = creator.param(examUserInfo)
        val p2 = creator.param(caller)
        // May be null, for example when the ccid from dmyGetIncomingInfo is not yet known; it is
        // passed on unchanged.
        val p3 = creator.param(ccid)
        val p4 = creator.param("get_sip_account")
        return CommonClient.retry(apiService.dmyGetSipAccount(p1,p2,p3,p4))
                .compose(applyResultTransformg())
    }
    /**
     * APIの結果がエラーの場合、ApiErrorとして返す
     */
    private fun <T> applyResultTransformg(): Single.Transformer<T, T> {
        // flatMap inspects each emitted value. A ResultEntity whose isResultSuccess() is true
        // passes through. One that fails becomes Single.error(ApiError(error_code, errorMsg)). Any
        // value that is not a ResultEntity passes through unchecked. So a response entity that
        // extends ResultEntity and carries a failing result reaches the subscriber's onError, not
        // onSuccess, even though the HTTP call itself succeeded.
        return Single.Transformer { observable ->
            observable.flatMap { arg ->
                val returnCode: T
                if (arg is ResultEntity) {
                    if (arg.isResultSuccess()) {
                        // arg is already of type T, so this emits the same object that arrived.
                        returnCode = arg
                        Single.just(returnCode)
                    } else {
                        val msg = arg.errorMsg
                        Single.error<T>(ApiError(arg.error_code, msg))
                    }
                } else {
                    Single.just(arg)
                }
            }
        }
    }

}
