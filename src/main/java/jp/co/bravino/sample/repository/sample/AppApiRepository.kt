/*
 * Wraps the calls of AppApiClient as Rx Singles and stores their side effects in Prefs and
 * BaseConst. Version and app-constant results are cached in fields after the first successful
 * call. A BehaviorSubject holds the device token, and every value it emits sends that token to one
 * of two registration endpoints. Account changes from the scheme or the dummy account flow go
 * through updateAccount, which re-emits the current token so it is registered again under the new
 * account state.
 */
package jp.co.bravino.sample.repository.sample

import android.text.TextUtils
import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.api.AppApiClient
import jp.co.bravino.sample.common.AppScheme
import jp.co.bravino.sample.common.BaseConst
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.common.ReleaseTree
import jp.co.bravino.sample.model.AppConstEntity
import jp.co.bravino.sample.model.CheckVersionEntity
import jp.co.bravino.sample.model.ExaminationAccountEntity
import jp.co.bravino.sample.model.ExaminationEndTalkEntity
import jp.co.bravino.sample.model.ExaminationIncomingInfoEntity
import jp.co.bravino.sample.model.ExaminationTalkEntity
import jp.co.bravino.sample.model.ExaminationTokenEntity
import jp.co.bravino.sample.model.RegTokenEntity
import jp.co.bravino.sample.model.SipInfoEntity
import jp.co.bravino.sample.model.SipWaitingInfoEntity
import rx.Observable
import rx.Single
import rx.subjects.BehaviorSubject
import timber.log.Timber

class AppApiRepository(private val client: AppApiClient) {

    /**
       端末Tokenの更新
     */
    private fun regToken(token: String): Single<RegTokenEntity> {
        return client.regToken(token)
                .flatMap { Single.just(it) }

    }

    /////////////////////////////////////////////////////////////////////////////
    // 端末Tokenの更新
    /////////////////////////////////////////////////////////////////////////////
    private val deviceTokenVariable = BehaviorSubject.create("")
    /**
     * Only stores the token; nothing reaches the server unless onUpdateDeviceTokenVariable has a
     * subscriber.
     */
    fun setDevicecToken(token: String) {
        deviceTokenVariable.onNext(token)
    }

    /**
     * Emits true for each token value the server accepted, and false when the application instance
     * is missing or the token is empty. Because the subject starts with "", a new subscriber first
     * receives false. If either client call fails, the error ends the whole stream.
     */
    fun onUpdateDeviceTokenVariable(): Observable<Boolean> {
        return deviceTokenVariable.asObservable().flatMap {
            token: String ->
            if (MyApplication.instance == null) {
                Timber.w("MyApplication is null")
                return@flatMap Observable.just(false)
            } else {
                if (TextUtils.isEmpty(token)) {
                    Timber.w("token is empty")
                    return@flatMap Observable.just(false)
                } else {
                    Timber.i("token is ^-^")
                }
            }
            // The isRegistered flag picks the endpoint: regToken when true, and the dummy
            // registerToken when false. saveAppUrlSchemeInfo sets this flag.
            if (Prefs.get(MyApplication.instance).isRegistered) {
                return@flatMap regToken(token)
                        .flatMapObservable { t: RegTokenEntity ->
                            Timber.i(t.toString())
                            Observable.just(true)
                        }
            } else {
                return@flatMap registerToken(token)
                        .flatMapObservable { t: ExaminationTokenEntity ->
                            Timber.i(t.toString())
                            Observable.just(true)
                        }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // バージョンチェック
    /////////////////////////////////////////////////////////////////////////////
    private var checkVersionEntity: CheckVersionEntity? = null
    /**
     * The result is cached only after the first success. Later calls skip the network, but calls
     * made before that first result arrives each reach the client.
     */
    fun checkVersion(): Single<CheckVersionEntity> {
        if (checkVersionEntity != null) {
            Timber.i(".")
            return Single.just(checkVersionEntity)
        }
        return client.checkVersion()
            .flatMap {
                Timber.i(".")
                checkVersionEntity = it
                Single.just(it)
            }
    }


    /////////////////////////////////////////////////////////////////////////////
    // アプリ定数取得
    /////////////////////////////////////////////////////////////////////////////
    private var appConstEntity: AppConstEntity? = null
    /**
     * Returns the cached entity on later calls, so BaseConst is written only by the first
     * successful fetch.
     */
    fun getAppConst(): Single<AppConstEntity> {
        if (appConstEntity != null) {
            Timber.i(".")
            return Single.just(appConstEntity)
        }
        return client.getAppConst()
            .flatMap {
                Timber.i(".")
                // Copies the four dummy and prog polling and wait timings into global BaseConst
                // values, so other code reading BaseConst sees them once this Single succeeds.
                BaseConst.DMY_MAX_WAIT_SEC_UNTIL_TALK = it.dmy_max_wait_sec_until_talk
                BaseConst.DMY_POLLING_SEC_FOR_CHECK_INCOMING = it.dmy_polling_sec_for_check_incoming
                BaseConst.PROG_POLLING_SEC_FOR_CHECK_INCOMING = it.prog_polling_sec_for_check_incoming
                BaseConst.PROG_MAX_WAIT_SEC_UNTIL_TALK = it.prog_max_wait_sec_until_talk
                appConstEntity = it
                Single.just(it)
            }
    }
    /////////////////////////////////////////////////////////////////////////////
    //WebRTC電話かSIP電話の待機情報を取ってくる　
    /////////////////////////////////////////////////////////////////////////////
    fun getSipWaitingInfo(ccid: String?): Single<SipWaitingInfoEntity> {
        return client.getSipWaitingInfo(ccid)
            .flatMap {
                // An empty tran_url leaves the previously stored value in place instead of
                // clearing it.
                if (it.tran_url.isNotEmpty()) {
                    Prefs.get(MyApplication.instance).tran_url = it.tran_url
                }
                Single.just(it)
            }

    }


    /////////////////////////////////////////////////////////////////////////////
    //WebRTC電話のSIP情報を取ってくる
    /////////////////////////////////////////////////////////////////////////////
    fun getSipInfo(ccid: String): Single<SipInfoEntity> {
        return client.getSipInfo(ccid)
            .flatMap {
                // The ccid given by the caller is written onto the response object, overwriting
                // whatever the response carried in that field.
                it.ccid = ccid
                Single.just(it)
            }
    }

    /**
       以下はダミーデモ動作用
     */

    /*
      アカウント作成
    */
    fun makeAccount(): Single<ExaminationAccountEntity> {
        return client.dmyMakeAccount()
                .flatMap {
                    // The dummy credentials are saved before updateAccount so that the client
                    // updates and the token re-emission it triggers run after the new values are
                    // in Prefs.
                    Prefs.get(MyApplication.instance).dmyUsername = it.username
                    Prefs.get(MyApplication.instance).dmyPass =it.pass
                    updateAccount()
                    Single.just(it)
                }
    }


    /*
      端末トークン登録
    */
    fun registerToken(token: String): Single<ExaminationTokenEntity> {
        return client.dmyRegisterToken(token)
                .flatMap { Single.just(it) }

    }


    /*
    　ダミー発信
     */
    fun registerTalk(username2: String): Single<ExaminationTalkEntity> {
        return client.dmyRegisterTalk(username2)
                .flatMap { Single.just(it) }

    }


    /*
    　ダミー通話終了
     */
    fun dmyEndTalk(ccid: String): Single<ExaminationEndTalkEntity> {
        return client.dmyEndTalk(ccid)
                .flatMap { Single.just(it) }

    }


    /*
    　ダミー着信情報取得
     */
    fun getIncomingInfo(): Single<ExaminationIncomingInfoEntity> {
        return client.dmyGetIncomingInfo()
                .flatMap { Single.just(it) }
    }

    /*
    　疑似sip-phone　発信者ならtrue
     */
    fun dmyGetSipAccount(isCaller: Boolean, ccid: String, sip_exten: String): Single<SipInfoEntity> {
        return client.dmyGetSipAccount(isCaller, ccid)
                .flatMap { userInfo ->
                    val info = SipInfoEntity()
                    info.log_id = ccid
                    info.ccid = ccid
                    info.sip_exten = sip_exten
                    info.sip_username = userInfo.sip_username
                    info.sip_pass = userInfo.sip_pass
                    info.sip_uri = userInfo.sip_uri
                    info.websocket_uri = userInfo.websocket_uri
                    info.ssl_ca = userInfo.ssl_ca
                    Single.just(info)
                }
    }



    /**
     * isRegistered is true only when idcode and pass are both non-empty. For example, idcode "a"
     * with pass "" stores false, so the next token goes to the dummy registerToken. The flag is
     * written before updateAccount because the token re-emission inside it reads the flag.
     * tran_url is overwritten only when non-empty, while app_scheme is always overwritten.
     */
    fun saveAppUrlSchemeInfo(entity: AppScheme.Entity) {
        Prefs.get(MyApplication.instance).idcode = entity.idcode
        Prefs.get(MyApplication.instance).pass = entity.pass
        Prefs.get(MyApplication.instance).isRegistered =
                !TextUtils.isEmpty(entity.idcode) && !TextUtils.isEmpty(entity.pass)
        updateAccount()
        if (!TextUtils.isEmpty(entity.tranUrl)) {
            Prefs.get(MyApplication.instance).tran_url = entity.tranUrl
        }
        Prefs.get(MyApplication.instance).app_scheme = entity.appScheme
    }

    /**
     * Refreshes user details for logging and for both client user infos, then pushes the current
     * token value back into the subject. An active onUpdateDeviceTokenVariable subscriber then
     * re-registers the token under the new account state. With no subscriber, the subject just
     * keeps the value.
     */
    private fun updateAccount() {
        ReleaseTree.setUpUser()
        client.updateExamUserInfo()
        client.updateUserInfo()
        deviceTokenVariable.onNext(deviceTokenVariable.value)
    }
}
