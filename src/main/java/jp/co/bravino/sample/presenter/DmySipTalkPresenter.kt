package jp.co.bravino.sample.presenter

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.contract.DmySipTalkContract
import jp.co.bravino.sample.repository.sample.AppApiRepository
import jp.co.bravino.sample.service.WebRTCService

import org.bradarex.apprtc.SipController

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class DmySipTalkPresenter(navigator: DmySipTalkContract.Navigator) : BasePresenterImpl(), DmySipTalkContract.Presenter, SipController.OnControllerEvent {
    private var view: DmySipTalkContract.View? = null
    private var navigator: DmySipTalkContract.Navigator? = navigator
    private var service: WebRTCService? = null
    private var apiRepository: AppApiRepository = AppApiHelper.getAppApiRepository()
    private var talkingSecTimerDisposable: Disposable? = null

    override fun setView(view: DmySipTalkContract.View) {
        Timber.i("{${service?.logId}}")
        this.view = view
    }

    override fun start(service: WebRTCService) {
        Timber.i("{${service.logId}}")
        this.service = service
        view?.setElapsedTime(service.talkingSec * 1000)
        view?.setSpeakerButton(false, AppEnum.SpeakerLayout.Off)
        if (service.inTalking) {
            // 通話中
            view?.showTalkView()
            view?.setTalkState("会話中")
            // 秒カウントアップ実行
            startTalkingSecCountUp()
        } else {
            // 着信
            view?.showIncomingView()
            view?.setTalkState("着信中")
        }
        service.setReceiver(this)
    }

    override fun stop() {
        Timber.i("{${service?.logId}}")
        super<BasePresenterImpl>.stop()
        unsubscribe()
        view = null
        navigator = null
        service?.setReceiver(null)
        service = null
        talkingSecTimerDisposable?.dispose()
    }

    override fun tapDecline() {
        Timber.i("{${service?.logId}}")
        talkingSecTimerDisposable?.dispose()
        service?.stop("did tap decline")
    }

    override fun tapAnswer() {
        Timber.i("{${service?.logId}}")
        service?.acceptCall()
        view?.showTalkView()
        view?.setTalkState("会話中")
        // 秒カウントアップ実行
        startTalkingSecCountUp()
    }

    override fun tapTalkEnd() {
        Timber.i("{${service?.logId}}")
        val single = view?.showDialogWithAction("通話を終了しますか？", "", "OK", "キャンセル") ?: Single.just(AppEnum.ActionCode.Negative)
        subscribe(single.subscribe (
                { code ->
                    Timber.i("{${service?.logId}}")
                    if (code.isPositive()) {
                        Timber.i("{${service?.logId}} did tap end call")
                        talkingSecTimerDisposable?.dispose()
                        service?.stop("did tap end call")
                    }
                },
                { e ->
                    Timber.w("{${service?.logId}} {$e}")
                }
        ))
    }

    override fun toggleSpeaker() {
        Timber.i("{${service?.logId}}")
        val toggle = !isSpeakerOn()
        service?.setSpeaker(toggle)
        if (toggle) {
            view?.setSpeakerButton(true, AppEnum.SpeakerLayout.On)
        } else {
            view?.setSpeakerButton(true, AppEnum.SpeakerLayout.Off)
        }
    }

    override fun setPlug() {
        Timber.i("{${service?.logId}}")
        view?.setSpeakerButton(true, AppEnum.SpeakerLayout.Off)
    }

    // MARK: - SipController.Event
    private fun isSpeakerOn(): Boolean = service?.isSpeakerOn() ?: false
    override fun onAddStream() {
        Timber.i("{${service?.logId}} onAddStream")
        val single = Single.just(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
        subscribe(single.subscribe (
                { _ ->
                    if (isSpeakerOn()) {
                        view?.setSpeakerButton(true, AppEnum.SpeakerLayout.On)
                    } else {
                        view?.setSpeakerButton(true, AppEnum.SpeakerLayout.Off)
                    }
                },
                { _ ->
                    if (isSpeakerOn()) {
                        view?.setSpeakerButton(true, AppEnum.SpeakerLayout.On)
                    } else {
                        view?.setSpeakerButton(true, AppEnum.SpeakerLayout.Off)
                    }
                }
        ))
    }

    override fun onTalk() {
        Timber.i("{${service?.logId}} onTalk")
    }

    override fun onEnd() {
        Timber.i("{${service?.logId}} onEnd")
        talkingSecTimerDisposable?.dispose()
        val single = apiRepository.dmyEndTalk(service?.callInfo?.ccid ?: "")
        subscribe(single.subscribe (
                { entity ->
                    Timber.i("{${service?.logId}} endTalk success {$entity}")
                    navigator?.backToDmyTop()
                    navigator = null
                },
                { e ->
                    Timber.w("{${service?.logId}} endTalk failed {$e}")
                    navigator?.backToDmyTop()
                    navigator = null
                }
        ))
    }

    // - MARK: timer
    @Synchronized
    private fun startTalkingSecCountUp() {
        Timber.i("{${service?.logId}}")
        talkingSecTimerDisposable?.dispose()
        talkingSecTimerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    Timber.v("{${service?.logId}} $it")
                    val sec = service?.talkingSec ?: 0L
                    view?.setElapsedTime(sec * 1000)
                }
    }
}
