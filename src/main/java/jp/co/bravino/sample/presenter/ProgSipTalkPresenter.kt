/*
 * Runs the screen for an incoming SIP voice call, from the answer prompt to the end-of-call
 * report. start binds a WebRTCService, resets the per-call state, asks the user to answer or
 * decline, and registers the presenter as the service's receiver. onAddStream then fetches the
 * first display info and starts three one-second timers: an elapsed-time counter, display-info
 * polling at the server's interval, and talk-info polling every ten ticks or at once after a
 * purchase. Button handlers return early while isBusy is set, and updateDisplayInfo and
 * tapFavoriteButton hold that flag while their requests run. onEnd cancels the timers, reports the
 * end of the talk and navigates back whether or not that report succeeds; stop drops the view,
 * navigator and service.
 */
package jp.co.bravino.sample.presenter

import android.net.Uri
import android.telephony.TelephonyManager
import android.widget.Toast
import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.R
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.api.SipClient
import jp.co.bravino.sample.common.AppEnum.ActionCode
import jp.co.bravino.sample.common.AppEnum.ApiBoolean
import jp.co.bravino.sample.common.AppEnum.SpeakerLayout
import jp.co.bravino.sample.common.MyUtil
import jp.co.bravino.sample.common.ParameterCreator
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.contract.ProgSipTalkContract
import jp.co.bravino.sample.model.DisplayInfoEntity
import jp.co.bravino.sample.model.EndTalkEntity
import jp.co.bravino.sample.model.FavoriteEntity
import jp.co.bravino.sample.model.TalkInfoEntity
import jp.co.bravino.sample.service.WebRTCService
import jp.co.bravino.sample.view.dialog.PurchaceWebViewDialog
import org.bradarex.apprtc.SipController
import org.bradarex.apprtc.WebRTCAppInfo
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The navigator is cleared after its first navigation, so a later onEnd cannot navigate a second
 * time.
 */
class ProgSipTalkPresenter(private var navigator: ProgSipTalkContract.Navigator?) : BasePresenterImpl(), ProgSipTalkContract.Presenter, SipController.OnControllerEvent {

    /**
     * The screen size is set only once after each start. With no view the flag stays false, so the
     * next focus change tries again.
     */
    override fun onWindowFocusChanged() {
        Timber.i("{${service?.logId}}")

        val safeView: ProgSipTalkContract.View = view ?: return

        if (!didSetScreenSize) {
            safeView.setScreenSize()

            didSetScreenSize = true
        }
    }

    /**
     * This sets the screen size at once, without checking or setting didSetScreenSize.
     */
    override fun setView(view: ProgSipTalkContract.View) {
        Timber.i("{${service?.logId}}")
        this.view = view
        view.setScreenSize()
    }

    override fun start(service: WebRTCService) {
        Timber.i("{${service.logId}} ccid is {${service.callInfo?.ccid}}")
        Timber.i("{${service.logId}} sipDomain is {${service.sipDomain}}")
        // The client is built for each call from the service's domain. The methods below stop the
        // service when it is missing.
        sipClient = AppApiHelper.sipApiClient(service.sipDomain)
        didSetScreenSize = false
        this.service = service
        talkSec = 0L
        countUp = 0L
        poNow = 0L
        // With this reset, the first true po_alert of the new call counts as a change and shows
        // the point alert.
        lastPoAlert = ApiBoolean.False
        // The character and its favorite belong to the earlier call.
        displayInfoEntity = null
        favorite = null
        view?.setElapsedTime(0)
        view?.setDisplay(DisplayInfoEntity())
        view?.setTalkInfo(TalkInfoEntity())
        view?.setSpeakerButton(false, SpeakerLayout.Off)
        view?.setIndicator(true)

        Timber.i("{${service.logId}} start... ${service}.isCaller")

        // No prompt is shown when the call is already in progress.
        if (!service.inTalking) {
            acceptCallIfCan()
        }

        // stop clears this receiver again before dropping the service.
        service.setReceiver(this)
    }

    /**
     * Only a Negative result makes the subscriber ask again. Decline stops the service and
     * resolves Positive. Answering while the device is idle accepts the call. Answering during a
     * phone call shows a toast and resolves Negative, which opens the prompt again.
     */
    private fun acceptCallIfCan() {
        // A state other than idle is treated as the device being on a phone call, and the message
        // changes to say so. With no service, idle is assumed.
        val deviceCallState: Int = service?.checkDeviceCallState() ?: TelephonyManager.CALL_STATE_IDLE
        val title = MyApplication.getInstance().getString(R.string.prog_incoming_title)
        var message: String
        if (deviceCallState == TelephonyManager.CALL_STATE_IDLE) {
            message = MyApplication.getInstance().getString(R.string.prog_incoming_message)
        } else {
            message = MyApplication.getInstance().getString(R.string.prog_incoming_message_on_calling)
        }
        val positiveStr = MyApplication.getInstance().getString(R.string.prog_incoming_positive)
        val negativeStr = MyApplication.getInstance().getString(R.string.prog_incoming_negative)
        // With no view, the Negative default goes through the decline branch, so the call is
        // declined and the service stopped.
        val dialogObj: Single<ActionCode> = view?.showDialogWithAction(title, message, positiveStr, negativeStr) ?: Single.just(ActionCode.Negative)
        val observable: Single<ActionCode> = dialogObj.flatMap<ActionCode> { actionCode: ActionCode ->
            if (actionCode.isNegative()) {
                Timber.i("{${service?.logId}} did tap decline")
                service?.stop("did tap decline")
                // Positive here only means the prompt is finished, not that the call was accepted.
                Single.just(ActionCode.Positive)
            } else {
                // The state is checked again at tap time, because a phone call may have started or
                // ended while the dialog was open.
                val deviceCallState: Int = service?.checkDeviceCallState() ?: TelephonyManager.CALL_STATE_IDLE
                Timber.i("deviceCallState is $deviceCallState")
                when (deviceCallState) {
                    TelephonyManager.CALL_STATE_IDLE -> {
                        Timber.i("{${service?.logId}} did tap answer")
                        service?.acceptCall()
                        Single.just(ActionCode.Positive)
                    }
                    else -> {
                        Timber.i("{${service?.logId}} did tap answer but device calling")
                        // The toast asks the user to hang up the phone call and then press the
                        // answer button again.
                        Toast.makeText(MyApplication.getInstance(), "電話利用中はアプリを利用できません。\n電話を切ってから応答ボタンを押してください。", Toast.LENGTH_LONG).show()
                        Single.just(ActionCode.Negative)
                    }
                }
            }
        }
        subscribe(observable.subscribe({ actionCode ->
            Timber.i("{${service?.logId}}")
            if (actionCode.isNegative()) {
                // Ask again until the call can be answered or is declined
                acceptCallIfCan()
            }
        }, { throwable: Throwable ->
            Timber.w("{${service?.logId}} {$throwable}")
            service?.stop(throwable.localizedMessage)
        }));
    }

    /**
     * The three timers are not added through subscribe, so they are cancelled here by hand. After
     * this, any late callback finds view and service null and does nothing.
     */
    override fun stop() {
        Timber.i("{${service?.logId}}")
        super.stop()
        unsubscribe()

        view = null
        navigator = null

        service?.setReceiver(null)
        service = null

        countUpTimerDisposable?.unsubscribe()
        pollingDisplayInfoTimerDisposable?.unsubscribe()
        pollingTalkInfoTimerDisposable?.unsubscribe()
    }

    /**
     * Opens the point purchase page in a web view, with the stored idcode and pass each passed
     * through ParameterCreator.param. This does not set isBusy itself.
     */
    override fun tapPointButton() {
        Timber.i("{${service?.logId}}")
        if (isBusy) {
            Timber.i("{${service?.logId}}")
            return
        }

        Timber.i("{${service?.logId}}")
        val idcode = Prefs.get(MyApplication.getInstance()).idcode
        val pass = Prefs.get(MyApplication.getInstance()).pass

        val creator = ParameterCreator()
        val idcodeParam: String = creator.param(idcode)
        val passParam: String = creator.param(pass)

        val uriBuilder: Uri.Builder = Uri.Builder()
        uriBuilder.scheme(MyUtil.apiProtocol(MyApplication.getInstance()))
        val domainWithPath: String = String.format("%s/%s", MyUtil.progDomain(MyApplication.getInstance(), MyUtil.apiDomain(MyApplication.getInstance())), "module/app_pt_add.php")
        uriBuilder.encodedAuthority(domainWithPath)
        uriBuilder.appendQueryParameter("idcode", idcodeParam)
        uriBuilder.appendQueryParameter("pass", passParam)
        val uri: Uri = uriBuilder.build()
        val urlString: String = uri.toString()

        view?.showWebViewDialog(urlString, object : PurchaceWebViewDialog.WebViewDialogListener {
            override fun onSuccessPurchase() {
                // The next talk-info tick fetches at once, even if an earlier request is still
                // marked busy, so the new balance shows within about a second.
                immediateGetTalkInfo = true
            }
        })
    }

    override fun tapAnyButton(btnId: String?) {
        if (isBusy) {
            Timber.i("{${service?.logId}}")
            return
        }

        Timber.i("{${service?.logId}} tapAnyButton is $btnId")

        // The button id goes to the server with a display-info request, and the reply replaces the
        // display.
        updateDisplayInfo(btnId)
    }

    override fun tapTalkEnd() {
        Timber.i("{${service?.logId}}")
        if (isBusy) {
            Timber.i("{${service?.logId}}")
            return
        }

        Timber.i("{${service?.logId}}")


        val title = MyApplication.getInstance().getString(R.string.prog_end_call_title)
        val message = MyApplication.getInstance().getString(R.string.prog_end_call_message)
        val positiveStr = MyApplication.getInstance().getString(R.string.prog_end_call_positive)
        val negativeStr = MyApplication.getInstance().getString(R.string.prog_end_call_negative)
        // With no view, the Negative default leaves the call running.
        val dialogObj: Single<ActionCode> = view?.showDialogWithAction(title, message, positiveStr, negativeStr) ?: Single.just(ActionCode.Negative)
        subscribe(dialogObj.subscribe({ actionCode: ActionCode ->
            Timber.i("{${service?.logId}}")
            if (actionCode.isPositive()) {
                Timber.i("{${service?.logId}} didTapEndCallPositive")
                countUpTimerDisposable?.unsubscribe()
                pollingDisplayInfoTimerDisposable?.unsubscribe()
                pollingTalkInfoTimerDisposable?.unsubscribe()
                view?.setIndicator(true)
                service?.stop("did tap end call")
            }
        }, { throwable: Throwable ->
            Timber.w("{${service?.logId}} {$throwable}")
        }))
    }

    /**
     * The new state is the inverse of what the service reports now. The button shows the requested
     * state without checking that the change took effect.
     */
    override fun toggleSpeaker() {
        Timber.i("{${service?.logId}}")
        val turnedOn: Boolean = !isSpeakerOn
        service?.setSpeaker(turnedOn)
        if (turnedOn) {
            view?.setSpeakerButton(true, SpeakerLayout.On)
        } else {
            view?.setSpeakerButton(true, SpeakerLayout.Off)
        }
    }

    override fun setPlug() {
        Timber.i("{${service?.logId}}")
        view?.setSpeakerButton(true, SpeakerLayout.Off)
    }

    /**
     * Toggles the favorite for the current character. The current value is the last server reply,
     * or else the polled display info. Registration is requested only when that value equals
     * ApiBoolean.False.rawValue. For example, with neither known the value is null, so an
     * unregister is sent with an empty idcode.
     */
    override fun tapFavoriteButton() {
        Timber.i("{${service?.logId}}")
        if (isBusy) {
            return
        }
        val client: SipClient = sipClient ?: run {
            service?.stop("sipClient is empty")
            return
        }

        isBusy = true

        val idcode: String = displayInfoEntity?.getCharaInfo()?.idcode ?: ""
        val favorite: Int? = favorite ?: displayInfoEntity?.getCharaFavorite()
        val obs: Single<FavoriteEntity> = client.regFavorite(idcode, favorite == ApiBoolean.False.rawValue)
            .flatMap { entity: FavoriteEntity -> Single.just(entity) }

        subscribe(obs.subscribe({ entity: FavoriteEntity ->
            Timber.d("{${service?.logId}} regFavorite success {$entity}")

            view?.changeFavoriteView(entity.favorite)
            // Storing the server's value makes the next tap toggle from it rather than from older
            // display info.
            this.favorite = entity.favorite

            isBusy = false
        }, { throwable: Throwable ->
            Timber.d("{${service?.logId}} regFavorite failed {$throwable}")

            Toast.makeText(MyApplication.getInstance(), "お気に入り登録に失敗しました", Toast.LENGTH_SHORT).show()

            isBusy = false
        }))
    }

    /**
     * Cancels any running timers first, so a repeated onAddStream does not stack timers. Being
     * synchronized keeps this from interleaving with onEnd.
     */
    @Synchronized
    private fun startTalkTimer() {
        Timber.i("{${service?.logId}}")
        val client = sipClient ?: run {
            service?.stop("sipClient is empty")
            return
        }

        val ccid: String = getCcid()

        countUpTimerDisposable?.unsubscribe()
        pollingDisplayInfoTimerDisposable?.unsubscribe()
        pollingTalkInfoTimerDisposable?.unsubscribe()

        // 1000ミリ秒ごと発行するオブザーバブル
        val countUpTimer0: Observable<Long> = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

        // Nothing counts until the remote stream exists. talkSec 5 shows 5000 ms and becomes 6. A
        // negative talkSec shows 0 and does not advance until the server sends a new elapsed_sec.
        countUpTimerDisposable = countUpTimer0.subscribe({ _ ->
            if (service?.didAddRemoteStream == true) {
                countUp++

                if (talkSec >= 0) {
                    view?.setElapsedTime(talkSec.times(1000))
                    talkSec++
                } else {
                    view?.setElapsedTime(0)
                }
            }
        }, { throwable: Throwable -> Timber.w(throwable.toString()) })

        // This is reset because a request cut off by the unsubscribe above would leave the flag
        // set.
        pollingForDisplayInfoIsBusy = false

        // 1000ミリ秒ごと発行するオブザーバブル
        val countUpTimer1: Observable<Long> = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

        // A request is sent when none is pending, pollingSec is positive and countUp is a multiple
        // of it. With pollingSec 5 that is countUp 0, 5, 10 and so on. pollingSec stays 0, so
        // there is no polling, until a response sets it. An error from the request ends this
        // stream, and it is only logged.
        val displayInfoPolling = countUpTimer1.flatMap { tick: Long ->
            if (!pollingForDisplayInfoIsBusy && pollingSec > 0L && countUp % pollingSec == 0L) {
                pollingForDisplayInfoIsBusy = true
                return@flatMap client.getDisplayInfo(ccid, null)
                        .toObservable()
                        .flatMap { entity: DisplayInfoEntity ->
                            pollingSec = entity.polling_sec
                            talkSec = entity.elapsed_sec
                            view?.setDisplay(entity)
                            displayInfoEntity = entity
                            Observable.just(tick)
                        }
            }
            Timber.d(".")
            // A plain tick emits nothing, so only a finished request clears the busy flag below.
            return@flatMap Observable.empty<Long>()
        }

        // Each emitted tick means a request has finished.
        pollingDisplayInfoTimerDisposable = displayInfoPolling.subscribe({ t: Long ->
            pollingForDisplayInfoIsBusy = false
        }, { throwable: Throwable -> Timber.w(throwable.toString()) })

        // Talk info is fetched at ticks 0, 10, 20 and so on of this timer, counted from timer
        // start whether or not the stream exists. A tick skipped while busy waits for the next
        // multiple of ten.
        val pollingIntervalSecForTalkInfo = 10

        pollingForTalkInfoIsBusy = false

        // 1000ミリ秒ごと発行するオブザーバブル
        val countUpTimer2: Observable<Long> = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
        val talkInfoPolling = countUpTimer2.flatMap { tick: Long ->
            if (immediateGetTalkInfo || (!pollingForTalkInfoIsBusy && tick % pollingIntervalSecForTalkInfo == 0L)) {
                immediateGetTalkInfo = false

                pollingForTalkInfoIsBusy = true
                return@flatMap client.getTalkInfo(ccid)
                        .toObservable()
                        .flatMap { entity: TalkInfoEntity ->
                            view?.setTalkInfo(entity)
                            poNow = entity.po_now
                            // The alert shows only when po_alert changes to true. Repeated true
                            // replies do not show it again, and a non-true reply rearms it.
                            if (!lastPoAlert.isTrue() && entity.po_alert.isTrue()) {
                                showPointAlert(entity.po_alert_sec)
                            }
                            lastPoAlert = entity.po_alert
                            Observable.just(tick)
                        }
            }
            else {
                return@flatMap Observable.empty<Long>()
            }
        }

        pollingTalkInfoTimerDisposable = talkInfoPolling.subscribe({ t: Long ->
            pollingForTalkInfoIsBusy = false
        }, { throwable: Throwable -> Timber.w(throwable.toString()) })
    }

    /**
     * The reply sets the polling interval and resyncs talkSec. It does not store
     * displayInfoEntity. When the server asks to finish, the call is torn down and isBusy stays
     * set, so buttons remain blocked. Any failure ends the call.
     */
    private fun updateDisplayInfo(btnId: String?) {
        if (isBusy) {
            return
        }
        val client = sipClient ?: run {
            service?.stop("sipClient is empty")
            return
        }

        val ccid: String = getCcid()

        isBusy = true

        // flatMap delays the client call until subscription.
        val getDisplayInfoSingle = Single.just(1)
                .flatMap { _ ->
                    client.getDisplayInfo(ccid, btnId)
                }

        subscribe(getDisplayInfoSingle.subscribe({ entity: DisplayInfoEntity ->

            if (entity.shouldFinishApp()) {
                countUpTimerDisposable?.unsubscribe()
                pollingDisplayInfoTimerDisposable?.unsubscribe()
                pollingTalkInfoTimerDisposable?.unsubscribe()
                view?.setIndicator(true)
                service?.stop("shouldFinishApp")
                return@subscribe
            }

            isBusy = false

            view?.setIndicator(false)
            pollingSec = entity.polling_sec
            talkSec = entity.elapsed_sec
            view?.setDisplay(entity)

        }, { throwable: Throwable ->
            Timber.w("{${service?.logId}} cannot getDisplayInfo $throwable")

            isBusy = false

            view?.setIndicator(false)
            countUpTimerDisposable?.unsubscribe()
            pollingDisplayInfoTimerDisposable?.unsubscribe()
            pollingTalkInfoTimerDisposable?.unsubscribe()
            view?.setIndicator(true)
            service?.stop("cannot get display info")

        }))
    }

    /**
     * alertSec is passed as the dialog's time limit, and the message shows the last poNow. The
     * positive choice opens the purchase page, which is skipped while isBusy is set.
     */
    fun showPointAlert(alertSec: Int) {
        val safeView = view ?: return
        Timber.d("{${service?.logId}} needPointAlert")
        val disposable = safeView.showDialogWithActionAndTimeLimit("", "残り${poNow}ポイントです", "クレジットで追加", "キャンセル", alertSec)
                .subscribe({
                    if (it.isPositive()) {
                        tapPointButton()
                    }
                }) ?: return

        subscribe(disposable)
    }

    /**
     * Returns an empty string when there is no service, call info or ccid. Requests are still sent
     * with it.
     */
    private fun getCcid(): String {
        val callInfo: WebRTCAppInfo = service?.callInfo ?: return ""
        return callInfo.ccid ?: ""
    }

    /**
     * Read live from the service each time; false when there is none.
     */
    private val isSpeakerOn: Boolean
        get() = service?.isSpeakerOn() ?: false

    /**
     * The first display fetch carries no button id. The speaker button is then set on the main
     * thread to match the service, and success and error do the same.
     */
    override fun onAddStream() {
        Timber.i("{${service?.logId}} onAddStream")
        updateDisplayInfo(null)
        startTalkTimer()

        val single = Single.just(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
        val disposable = single.subscribe({ _ ->
            if (isSpeakerOn) {
                view?.setSpeakerButton(true, SpeakerLayout.On)
            } else {
                view?.setSpeakerButton(true, SpeakerLayout.Off)
            }
        }, { _ ->
            if (isSpeakerOn) {
                view?.setSpeakerButton(true, SpeakerLayout.On)
            } else {
                view?.setSpeakerButton(true, SpeakerLayout.Off)
            }
        })

        subscribe(disposable)
    }

    override fun onTalk() {
        Timber.i("{${service?.logId}} onTalk")
    }

    /**
     * Navigates back when endTalk succeeds, when it fails, or when there is no client at all.
     */
    @Synchronized
    override fun onEnd() {
        Timber.i("{${service?.logId}} onEnd")

        countUpTimerDisposable?.unsubscribe()
        pollingDisplayInfoTimerDisposable?.unsubscribe()
        pollingTalkInfoTimerDisposable?.unsubscribe()
        val client = sipClient ?: run {
            Timber.w("{${service?.logId}} sipClient is empty")
            navigator?.backToProgTopAndShowWebSite()
            navigator = null
            return
        }

        val single: Single<EndTalkEntity> = client.endTalk(getCcid())

        subscribe(single.subscribe({ entity: EndTalkEntity ->
            Timber.i("{${service?.logId}} endTalk success {$entity}")
            navigator?.backToProgTopAndShowWebSite()
            navigator = null
        }) { throwable: Throwable ->
            Timber.w("{${service?.logId}} endTalk failed {$throwable}")
            navigator?.backToProgTopAndShowWebSite()
            navigator = null
        })
    }

    /**
     * These are cancelled by hand in stop, tapTalkEnd, updateDisplayInfo and onEnd.
     */
    private var countUpTimerDisposable: Subscription? = null
    private var pollingDisplayInfoTimerDisposable: Subscription? = null
    private var pollingTalkInfoTimerDisposable: Subscription? = null
    /**
     * The last polled display info; tapFavoriteButton reads the character and favorite from it.
     */
    var displayInfoEntity: DisplayInfoEntity? = null
    /**
     * Elapsed seconds shown on screen. The server overwrites it with elapsed_sec.
     */
    var talkSec: Long = 0L
    /**
     * Seconds since the remote stream was added. It sets the display-polling cadence.
     */
    private var countUp: Long = 0L
    /**
     * The server's polling interval in seconds. Zero disables display polling.
     */
    var pollingSec: Long = 0L
    /**
     * The point balance from talk info, shown in the point alert.
     */
    var poNow: Long = 0L
    private var service: WebRTCService? = null
    private var view: ProgSipTalkContract.View? = null
    private var sipClient: SipClient? = null
    /**
     * The favorite value from the last regFavorite reply. It takes precedence over the display
     * info.
     */
    private var favorite: Int? = null
    private var didSetScreenSize = false
    private var isBusy = false
    /**
     * Set while a polling request runs and cleared when its tick is emitted, so requests never
     * overlap.
     */
    private var pollingForDisplayInfoIsBusy = false
    private var pollingForTalkInfoIsBusy = false
    /**
     * Set after a purchase; the next talk-info tick consumes it.
     */
    private var immediateGetTalkInfo = false
    /**
     * The previous po_alert, used to show the alert only when it changes to true.
     */
    var lastPoAlert: ApiBoolean = ApiBoolean.False
}
