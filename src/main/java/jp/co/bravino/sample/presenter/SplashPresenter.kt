/*
 * Runs the splash screen's startup sequence as a chain of RxJava Singles. refresh first checks the
 * app version, which can show a dialog and send the user to the store. It then loads server
 * constants into BaseConst and finally opens one of two top screens. Each stage passes an
 * ActionCode forward, and any value other than Positive skips the later API calls and the
 * navigation. The resulting subscription is registered through the base class, and stop calls
 * unsubscribe.
 */
package jp.co.bravino.sample.presenter

import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.common.AppEnum.ActionCode
import jp.co.bravino.sample.common.AppEnum.VersionCheckActionCode
import jp.co.bravino.sample.common.BaseConst
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.contract.SplashContract
import jp.co.bravino.sample.repository.sample.AppApiRepository

import rx.Single

import timber.log.Timber

class SplashPresenter(
        var view: SplashContract.View,
        var navigator: SplashContract.Navigator
) : BasePresenterImpl(), SplashContract.Presenter {

    /**
     * Fetched once when the presenter is built and shared by both API stages of refresh.
     */
    private val apiRepository: AppApiRepository = AppApiHelper.getAppApiRepository()

    override fun start() {
        Timber.v("!")
    }

    override fun stop() {
        Timber.v("!")
        unsubscribe()
    }

    override fun refresh(type: AppEnum.StartUpType, ccid: String?) {

        // The chain starts from Positive, so the first guard always lets the version check run;
        // the guard keeps every stage the same shape.
        val disposable = Single.just(ActionCode.Positive)
                .flatMap { code ->
                    // 直前のダイアログ表示で処理中断があったら、処理中断
                    if (code != ActionCode.Positive) {
                        return@flatMap Single.just(code)
                    }

                    // バージョンチェック
                    apiRepository.checkVersion()
                            .flatMap {
                                // 処理を分岐
                                when (it.actionCode) {
                                    VersionCheckActionCode.Normal -> {
                                        // 何もせずに、処理を続行
                                        return@flatMap Single.just(ActionCode.Positive)
                                    }
                                    VersionCheckActionCode.Update -> {
                                        Timber.d("version check: update")
                                        // 確認ダイアログを表示して必ず完了 -> ストア誘導
                                        return@flatMap view.showDialogWithAction("", it.message, "確認")
                                                .flatMap { _ ->
                                                    navigator.showPlayStore(it.store_url)
                                                    // Returning Negative after opening the store makes
                                                    // the constants stage pass it through and the
                                                    // subscriber skip navigation.
                                                    return@flatMap Single.just(ActionCode.Negative)
                                                }
                                    }
                                    VersionCheckActionCode.Alert -> {
                                        // アラートダイアログを表示 -> 処理を続行
                                        return@flatMap view.showDialogWithAction("", it.message, "OK")
                                                .flatMap {
                                                    // An Alert continues exactly like Normal once the
                                                    // dialog emits, whatever it emits.
                                                    return@flatMap Single.just(ActionCode.Positive)
                                                }
                                    }
                                    else -> return@flatMap Single.just(ActionCode.Negative)
                                }
                            }
                }
                .flatMap { code ->
                    // 直前のダイアログ表示で処理中断があったら、処理中断
                    if (code != ActionCode.Positive) {
                        // A Negative from an update, or from an unknown action code, passes
                        // through unchanged, so getAppConst is never called.
                        return@flatMap Single.just(code)
                    }

                    // 定数取得API
                    apiRepository.getAppConst().flatMap {
                        Timber.i("getConst!!!!")
                        // 定数を保持
                        BaseConst.DMY_MAX_WAIT_SEC_UNTIL_TALK = it.dmy_max_wait_sec_until_talk
                        BaseConst.DMY_POLLING_SEC_FOR_CHECK_INCOMING = it.dmy_polling_sec_for_check_incoming
                        BaseConst.PROG_POLLING_SEC_FOR_CHECK_INCOMING = it.prog_polling_sec_for_check_incoming
                        BaseConst.PROG_MAX_WAIT_SEC_UNTIL_TALK = it.prog_max_wait_sec_until_talk
                        return@flatMap Single.just(ActionCode.Positive)
                    }
                }
                .subscribe({
                    Timber.i("did initialize app")
                    // Only Positive can reach here besides Negative, so any completed startup
                    // navigates.
                    if (it != ActionCode.Negative) {
                        // An unregistered install goes to the dmy top screen; a registered one
                        // goes to the prog top screen with the incoming type and ccid.
                        if (!Prefs.get(MyApplication.getInstance()).isRegistered) {
                            // デモなら
                            navigator.showDmyTop()
                        } else {
                            navigator.showProgTop(type, ccid)
                        }
                    }
                }, {
                    // A failure in either API call or a dialog ends the chain here; it is only
                    // logged and no screen is opened.
                    Timber.w("failed to initialize app")
                    Timber.w(it)
                })
        subscribe(disposable)
    }

}
