/*
 * Drives the top screen and decides by startup type what to do. The choices are starting a SIP
 * talk for a known ccid, returning to the stored website, or checking the SIP waiting list for a
 * call. A talk starts only after a permission dialog succeeds. The SIP info is then fetched and
 * the talk screen opened. The tapReturn and returnWebSiteIfPossible methods both read the return
 * URL and app scheme from Prefs. Chains are registered with subscribe, and stop calls unsubscribe.
 */
package jp.co.bravino.sample.presenter

import android.text.TextUtils
import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.common.AppEnum.StartUpType
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.contract.ProgTopContract
import jp.co.bravino.sample.repository.sample.AppApiRepository
import rx.Single
import timber.log.Timber

class ProgTopPresenter(view: ProgTopContract.View,
                       navigator: ProgTopContract.Navigator) : BasePresenterImpl(), ProgTopContract.Presenter {

    private var view: ProgTopContract.View = view
    var navigator: ProgTopContract.Navigator = navigator

    var apiRepository: AppApiRepository = AppApiHelper.getAppApiRepository()

    override fun start() {
        Timber.v("!")
    }

    override fun stop() {
        Timber.v("!")
        unsubscribe()

    }

    override fun refresh(ccid: String?, startUpType: StartUpType) {

        when (startUpType) {
            StartUpType.StartTalk -> {
                startSip(ccid)
            }
            StartUpType.ReturnWebSite -> {
                returnWebSiteIfPossible()
            }
            else -> {
                // Starting from Single.just(1) puts the getSipWaitingInfo call inside flatMap, so
                // it runs when the chain is subscribed. The inner flatMap passes the value through
                // unchanged.
                val obs = Single.just(1)
                        .flatMap {
                            apiRepository.getSipWaitingInfo(ccid)
                                    .flatMap {
                                        Single.just(it)
                                    }

                        }
                subscribe(obs.subscribe(
                        {
                            // On success, the ccid comes from the response and not from the
                            // refresh argument.
                            Timber.i("progTop:isCalling"+it)
                            //通話待機リストに自身のCCIDが含まれている
                            startSip(it.ccid)

                        },
                        {
                            // Any error, including a failed request, is treated as "not calling",
                            // and nothing else happens.
                            Timber.w("progTop:not Calling:: " + it)
                            //通話待機リストに自身のCCIDが含まれていない
                            //何もせず待機する
                        }
                ))
            }
        }

    }

    override fun tapReturn() {

        val tran_url = Prefs.get(MyApplication.instance).tran_url
        // A URL that is null or empty shows the "未設定です" dialog and does not navigate.
        if(tran_url!=null && !TextUtils.isEmpty(tran_url)) {
            val app_scheme = Prefs.get(MyApplication.instance).app_scheme
            navigator.showWebSite(tran_url,app_scheme!!)
        }else{
            view.showDialog("","未設定です")
        }


    }

    private fun returnWebSiteIfPossible() {
        // Unlike tapReturn, a null URL makes this return silently with no dialog. An empty string
        // is still passed to the navigator.
        val tran_url = Prefs.get(MyApplication.instance).tran_url?:return
        val app_scheme = Prefs.get(MyApplication.instance).app_scheme
        navigator.showWebSite(tran_url,app_scheme!!)
    }

    private fun startSip(ccid: String?) {

        // A null ccid ends here, before any permission dialog is shown.
        if (ccid == null) {
            Timber.w("ccid is null")
            return
        }
        // 権限を確認し、SIP情報を取得して通話画面へ
        val permission = view.showPermissionDialog()
        // If permission is denied, device settings open and the chain still succeeds with false.
        // If it is granted, the SIP info is fetched and the talk screen opens inside the chain.
        val obs = permission.flatMap { permissionOk ->
            if (!permissionOk) {
                Timber.w("$ccid: Lack of permission")
                navigator.showDeviceSetting()
                Single.just(permissionOk)

            } else {
                Timber.i("$ccid: permissionOk")
                apiRepository.getSipInfo(ccid).flatMap {
                    Timber.i("$ccid: GetSipInfoSuccess  $it")
                    navigator.showProgSipTalk(it!!)
                    Single.just(permissionOk)
                }
            }
        }

        // Both callbacks only log, because all navigation already happened inside the chain above.
        subscribe(obs.subscribe(
                {
                    Timber.i("$ccid: GetSipInfo success")

                },
                {
                    Timber.w("$ccid: GetSipInfo error")
                    Timber.w(it)
                }
        ))
    }


}
