/*
 * Runs a dial-pad screen. It keeps the typed digits in memory and caps their length at the length
 * of the username from the account call. It starts a SIP talk in two cases: for an incoming call
 * found during refresh, or for an outgoing call to the typed number. The refresh method restores
 * the saved digits, creates the account, then checks for an incoming call. The tapTalk method
 * saves the digits, asks for permission, then registers the talk. Each Rx chain goes to subscribe,
 * and stop calls unsubscribe.
 */
package jp.co.bravino.sample.presenter

import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.contract.DmyTopContract
import jp.co.bravino.sample.model.ExaminationIncomingInfoEntity
import jp.co.bravino.sample.repository.sample.AppApiRepository
import rx.Single
import timber.log.Timber

class DmyTopPresenter(private val view: DmyTopContract.View,
                      private val navigator: DmyTopContract.Navigator): BasePresenterImpl()
        , DmyTopContract.Presenter {

    private var apiRepository: AppApiRepository = AppApiHelper.getAppApiRepository()

    private var showNum: String = ""

    /**
     * Only the makeAccount step of refresh sets this, so until that step succeeds it stays empty
     * and tapDialNumber refuses every digit.
     */
    private var dmyUsername: String = ""

    override fun start() {
        Timber.v("!")
    }

    override fun stop() {
        Timber.v("!")
        unsubscribe()
    }

    override fun refresh() {
        showNum = Prefs.get(MyApplication.getInstance()).inputShowNum
        view.setDialNumber(showNum)
        subscribe(Single.just(1)
                .flatMap {
                    // The username is stored before the chain goes on; it caps digit entry and
                    // tapSetting shows it.
                    apiRepository.makeAccount().flatMap { token ->
                        dmyUsername = token.username
                        Single.just(token)
                    }
                }
                .flatMap {
                    // pickUpPhone runs as its own subscription, so this chain does not wait for
                    // the SIP account. If getIncomingInfo fails, the error becomes an empty
                    // entity, so the success handler runs as if there were no call.
                    apiRepository.getIncomingInfo()
                            .flatMap { token ->
                                pickUpPhone(token.ccid, token.exten)
                                Single.just(token)
                            }
                            .onErrorResumeNext {
                                Timber.i("not inComing")
                                Single.just(ExaminationIncomingInfoEntity())
                            }
                }
                .subscribe(
                        { result -> Timber.i("DmyTopPresenter_refreshSuccess") },
                        { error ->
                            Timber.i("DmyTopPresenter_refreshError$error")
                            // Errors reaching here, such as a failed makeAccount, are shown raw as
                            // a toast.
                            view.showToast("$error")
                        }
                )
        )
    }

    override fun tapDialNumber(num: String) {
        // With a 6-character username, a seventh digit shows the dialog and is not appended.
        if (showNum.length >= dmyUsername.length) {
            view.showDialog("",dmyUsername.length.toString() +"文字以内で入力してください","OK")
            return
        }
        showNum += num
        view.setDialNumber(showNum)
    }

    override fun tapDelete() {
        if (showNum == ""){
            return
        }
        // The empty check above keeps the end index from going negative.
        showNum = showNum.substring(0,showNum.length-1)
        view.setDialNumber(showNum)
    }

    private fun pickUpPhone(ccid: String, exten: String) {
        val disposable = Single.just(1)
                .flatMap {
                    apiRepository
                            .dmyGetSipAccount(false, ccid, exten)
                            .flatMap {
                                // false marks an answered incoming call; tapTalk passes true for
                                // an outgoing one.
                                navigator.showDmySipTalk(it, false)
                                Single.just(it)
                            }
                }
                .subscribe(
                        { result -> Timber.i("getSipAccount success") },
                        { error ->
                            Timber.e("getSipAccount error")
                            Timber.e(error)
                        })
        subscribe(disposable)
    }

    override fun tapTalk() {
        if (showNum.isEmpty()) {
            view.showDialog("","相手の番号を入力してください","確認")
            return
        }
        // Captured so the chain registers the number as it was at tap time, even if showNum
        // changes before the permission result arrives.
        val callNum = showNum
        // Saved so the next refresh shows these digits again.
        Prefs.get(MyApplication.getInstance()).inputShowNum = callNum
        val disposable = view.showPermissionDialog()
                .flatMap<Any> { granted ->
                    if (!granted) {
                        Timber.w("Lack of permission")
                        // Without permission the chain ends with the false value, so the success
                        // handler logs success.
                        navigator.showDeviceSetting()
                        Single.just(granted)
                    } else {
                        // registerTalk supplies the ccid and exten that the SIP account request
                        // needs.
                        apiRepository.registerTalk(callNum)
                                .flatMap { talk ->
                                    apiRepository.dmyGetSipAccount(true, talk.ccid, talk.exten)
                                            .flatMap {
                                                navigator.showDmySipTalk(it, true)
                                                Single.just(it)
                                            }
                                }
                    }
                }
                .subscribe(
                        { result -> Timber.i("getSipAccount success") },
                        { error ->
                            Timber.w("getSipAccount error")
                            Timber.w(error)
                        })
        subscribe(disposable)
    }

    override fun tapSetting() {
        view.showDialog("","あなたのIDは\n$dmyUsername です。","OK")
    }

    override fun tapPrivacyPolicy() {
        Timber.i(".")
        navigator.showWebSite(Pair("https://policy.example/", null))
    }
}
