/*
 * Runs one WebRTC SIP call as a started, bindable Android service. Callers use startService, which
 * packs the media, message and call-info parameters into the intent as Serializable extras.
 * onStartCommand unpacks them and builds a SipController with this service as its event listener.
 * It then goes foreground with a notification and opens the talk screen. A caller starts talking
 * at once under a connect timeout, while a callee rings and polls the server until acceptCall.
 * Controller events (onTalk, onAddStream, onEnd) drive the timers and are forwarded to the screen
 * given through setReceiver; stop, onEnd and onDestroy each tear down that shared state.
 */
package jp.co.bravino.sample.service

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.telephony.TelephonyManager
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.common.BaseConst
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.common.ReleaseTree
import jp.co.bravino.sample.model.ExaminationIncomingInfoEntity
import jp.co.bravino.sample.model.SipWaitingInfoEntity
import jp.co.bravino.sample.view.activity.DmySipTalkActivity
import jp.co.bravino.sample.view.activity.ProgSipTalkActivity
import jp.co.bravino.sample.view.activity.SplashActivity

import org.bradarex.apprtc.SipController
import org.bradarex.apprtc.SipController.OnControllerEvent
import org.bradarex.apprtc.SipMessageHandler.WebRTCSipMessageParameter
import org.bradarex.apprtc.WebRTCAppInfo
import org.bradarex.apprtc.WebRTCCallInterruptionDelegate
import org.bradarex.apprtc.WebRTCCallInterruptionListener
import org.bradarex.apprtc.WebRTCConfig
import org.bradarex.apprtc.WebRTCMediaHandler.WebRTCMediaParameter

import rx.Subscription

import timber.log.Timber

/**
 * 通話セッション用サービス
 * - インテントでControllerのオーディオ関連パラメータを指定して起動すると、
 *   WebRTCによる通話処理が開始される
 * - Talk画面からデリゲート（WebRTCServiceのメソッド呼び出し）経由でSipControllerを操作する
 *
 */

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class WebRTCService : Service(), OnControllerEvent, WebRTCCallInterruptionDelegate {
    /**
     * The active call. It is null before onStartCommand builds it, when a parameter is missing,
     * and after stop or onDestroy ends it. Every use is null-checked, so a call made with no
     * controller does nothing.
     */
    private var controller: SipController? = null

    /**
     * Ringtone and vibrator are held only while a callee is ringing, so stopSound can silence
     * both.
     */
    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    /**
     * True from onStartCommand until onEnd or onDestroy. onCreate sets it false, so an instance
     * created only by bindService reports false.
     */
    var isAlive: Boolean = false
        private set

    /**
     * The talk screen that receives controller events. It is set by setReceiver and cleared by
     * stop and onDestroy.
     */
    private var eventReceiver: OnControllerEvent? = null
    /**
     * Set once the remote media stream arrives and reset only in onCreate, so setReceiver can
     * replay onAddStream to a screen that attaches later.
     */
    var didAddRemoteStream: Boolean = false
        private set

    /** 通話開始時に設定される呼情報 */
    var callInfo: WebRTCAppInfo? = null
        private set

    // 呼処理開始時に設定されるログID
    var logId: String = ""
        get() {
            // Derived on every read from callInfo, so it is empty until onStartCommand stores the
            // call info.
            return callInfo?.logId ?: ""
        }
        private set

    /**
     * Without the replay, a screen that binds after the stream arrived would never get
     * onAddStream. Passing null detaches the screen without any callback.
     */
    fun setReceiver(eventReceiver: OnControllerEvent?) {
        Timber.i("{$logId} eventReceiver is {$eventReceiver}")
        this.eventReceiver = eventReceiver
        if (didAddRemoteStream && eventReceiver != null) eventReceiver.onAddStream()
    }

    var sipDomain: String = ""
        get() {
            // Read from the controller's message parameter, so it is empty whenever no controller
            // exists.
            return controller?.messageParameter?.sipUri ?: ""
        }
        private set

    /**
     * True for a caller as soon as the service starts, and for a callee once acceptCall runs. stop
     * reads it to decide on a missed-call notification, and the incoming monitor stops the service
     * on error only while it is false.
     */
    var inTalking: Boolean = false
        private set

    //   y 着信監視
    // ------------------------------------------------

    private var incomingContinuityMonitorSubscription: Subscription? = null
    /**
     * Keeps the incoming monitor to at most one server request in flight. It is set when a request
     * is issued and cleared by the result or the error.
     */
    private var isBusy: Boolean = false
    /**
     * Created in onStartCommand with this service as its delegate. It is unset and dropped in
     * onEnd and onDestroy.
     */
    private var interruptionListener: WebRTCCallInterruptionListener? = null

    //   y 通話時間
    // ------------------------------------------------

    var talkingSec: Long = 0
        /**
         * Seconds since the remote stream arrived, counted on the main thread by
         * startTalkingSecCountUp and reset to 0 on each start command.
         */
        private set

    /**
     * Replaced by each startTalkingSecCountUp call and disposed in stop, onEnd and onDestroy.
     */
    private var talkingSecTimerDisposable: Disposable? = null

    /**
     * 通話開始から音声着信までの時間計測
     *
     * 通話開始から一定時間経過しても音声着信がない場合は
     * 「不通」扱いとする。
     */

    private var timeoutMonitorDisposable: Disposable? = null

    /**
     * Reports false when no controller exists.
     */
    fun isSpeakerOn(): Boolean {
        return controller?.isSpeakerOn ?: false
    }

    // スピーカーON/OFF
    fun setSpeaker(isOn: Boolean) {
        controller?.setSpeaker(isOn)
    }

    /**
     * Callee path. The call is marked as talking before the sound and the monitor stop. A later
     * monitor error then no longer stops the service, and a later stop posts no missed-call
     * notification.
     */
    fun acceptCall() {
        Timber.i("{$logId} will begin talk")
        inTalking = true
        stopSound()

        incomingContinuityMonitorSubscription?.unsubscribe()
        controller?.beginTalk()
    }

    /**
     * Ends the call from the app side. The missed-call check runs first, while inTalking and
     * callInfo still hold their values. A history notification is posted when the call was never
     * accepted and is not a caller call, which includes the case of no call info.
     */
    fun stop(mesage: String?) {
        Timber.i("{$logId} stop {$mesage}")

        if(!inTalking && (callInfo?.isCaller ?: false) == false){
            keepMissedCallNotificationInHistory()
        }

        localBroadcastManager.unregisterReceiver(broadcastReceiver)

        incomingContinuityMonitorSubscription?.unsubscribe()
        talkingSecTimerDisposable?.dispose()
        timeoutMonitorDisposable?.dispose()

        eventReceiver?.onEnd()
        // Told once: neither the controller's onEnd nor onDestroy reaches the screen again.
        eventReceiver = null

        // The controller is ended and cleared before stopSelf, so onDestroy finds no controller
        // and does not end it a second time.
        controller?.endTalkWithEndCode(
            WebRTCConfig.ESWebRTCEndCode.ESWebRTCEndForNormal,
            mesage
        )
        controller = null
        stopSelf()
    }

    /**
     * Returns the platform phone call state, or null if the system service is not a
     * TelephonyManager. In onAddStream a null result matches no branch.
     */
    fun checkDeviceCallState(): Int? {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE)
        val callState = if (telephonyManager is TelephonyManager) {
            telephonyManager.callState
        } else {
            null
        }

        return callState
    }


    /**
     * Stream arrival counts as a connected call: the connect timeout is cancelled and the
     * talk-time counter starts from 0.
     */
    override fun onAddStream() {
        Timber.i("{$logId}")
        timeoutMonitorDisposable?.dispose()
        startTalkingSecCountUp()
        eventReceiver?.onAddStream()
        didAddRemoteStream=true

        // The phone-state check hops to a new thread and back to the main thread, so it runs after
        // this method returns. Toast and endTalkWithEndCode are then called on the main thread.
        Observable
            .just(1)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                Timber.v("{$logId} $it")

                val callState = checkDeviceCallState()

                // If the device is in a regular phone call (off-hook) or one is ringing, the user
                // is told and the call is ended with MessageSocketEndForAnyReason. An idle state
                // only logs.
                when (callState) {
                    TelephonyManager.CALL_STATE_IDLE -> {
                        Timber.d("TelephonyManager.CALL_STATE_IDLE")
                    }
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        Timber.e("!!! 通話中のため終了 TelephonyManager.CALL_STATE_OFFHOOK $controller")
                        Toast.makeText(
                            this,
                            "電話利用中はアプリを利用できません。",
                            Toast.LENGTH_LONG
                        ).show()

                        controller?.endTalkWithEndCode(
                            WebRTCConfig.ESWebRTCEndCode.MessageSocketEndForAnyReason,
                            "onCallStateOffHook"
                        )

                    }
                    TelephonyManager.CALL_STATE_RINGING -> {
                        Timber.e("!!! 着信中のため終了 TelephonyManager.CALL_STATE_RINGING $controller")
                        Toast.makeText(
                            this,
                            "電話利用中はアプリを利用できません。",
                            Toast.LENGTH_LONG
                        ).show()

                        controller?.endTalkWithEndCode(
                            WebRTCConfig.ESWebRTCEndCode.MessageSocketEndForAnyReason,
                            "onCallStateRinging"
                        )
                    }
                }
            }



    }

    //   y イベント by OnControllerEvent / WebRTCCallInterruptionDelegate
    // ------------------------------------------------

    override fun onTalk() {
        // Talking has begun. The connect timeout restarts, so the wait for onAddStream is measured
        // from here, and the foreground notification switches to the talking title because
        // onIncoming is false.
        Timber.i("{$logId}")
        val isCaller = callInfo?.isCaller?: false
        val isDmy = callInfo?.isDmy?: false

        startTimeout(isDmy)

        eventReceiver?.onTalk()

        val notificator = getNotificationDirector(isDmy, isCaller, false)
        val notification = notificator.notification()
        if (notification != null) {
            // From Android R the foreground type here is microphone, whereas onStartCommand
            // declares media playback from Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(
                    notificator.notifyId(),
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE,
                )
            } else {
                startForeground(notificator.notifyId(), notification)
            }

        }


      }

    /**
     * 通話終了イベント
     * - 不慮の通話中断も含まれる
     */
    override fun onEnd() {
        // Controller-reported end, including unexpected interruptions. Unlike stop, this keeps the
        // controller and eventReceiver references. When the service is later destroyed, onDestroy
        // therefore ends the controller with "service destroy" and calls the receiver's onEnd
        // again.
        Timber.i("{$logId}")
        isAlive = false
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
        talkingSecTimerDisposable?.dispose()
        timeoutMonitorDisposable?.dispose()
        interruptionListener?.unsetListener()
        interruptionListener = null
        eventReceiver?.onEnd()

        stopSelf()
    }

    /**
     * These interruption delegate callbacks only log. Ending the call because of phone activity is
     * done by the check in onAddStream.
     */
    override fun onCallStateRinging() {
        Timber.i("{$logId} onCallStateRinging")
    }

    override fun onCallStateOffHook() {
        Timber.i("{$logId} onCallStateOffHook")
    }

    override fun onCallStateIdle() {
        Timber.i("{$logId} onCallStateIdle")
    }

    //   y inner class
    // ------------------------------------------------

    inner class WebRTCServiceLocalBinder : Binder() {
        /**
         * サービス自身を返すメソッドを追加
         * @return このサービスのインスタンス
         */
        val service: WebRTCService
            get() = this@WebRTCService
    }

    //   y service lifecycle
    // ------------------------------------------------

    /**

     * サービスと通信を行うためにラッパークラスのインスタンスを公開する
     */
    private val binder: WebRTCServiceLocalBinder = WebRTCServiceLocalBinder()

    /**
     * Every bind returns the same binder. Its service property hands the bound screen this
     * instance, which the screen uses for setReceiver, acceptCall and stop.
     */
    override fun onBind(intent: Intent?): IBinder {
        Timber.i(".")
        return binder
    }

    /**
     * The notification director is built before the null-intent check. onIncoming is true for a
     * callee, so the callee's first notification shows the incoming title.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i(".")
        Timber.i("{$logId} intent=$intent, flags=$flags, startId=$startId")

        isAlive = true

        val callInfo = getAppInfo(intent)
        Timber.i("{$logId} callInfo is $callInfo")
        val isDmy = callInfo?.isDmy ?: false
        val isCaller = callInfo?.isCaller ?: false
        val notificator = getNotificationDirector(isDmy, isCaller, isCaller.not())

        //2重起動？
        controller?.endTalkWithEndCode(WebRTCConfig.ESWebRTCEndCode.ESWebRTCEndForNormal, "２重起動???")
        // A second start command first ends any existing call, so one service never holds two
        // controllers.
        controller = null

        // A null intent stops the service before the receiver is registered or a controller is
        // made.
        if (intent == null) {
            Timber.e("{$logId} intent is nil")
            stopSelf()
            return START_NOT_STICKY
        }


        // While this receiver is registered, isRunning broadcasts find it and so return true.
        // stop, onEnd and onDestroy unregister it.
        localBroadcastManager.registerReceiver(
            broadcastReceiver,
            IntentFilter(ACTION_IS_RUNNING)
        )

        // Stored before the controller is built, so logId reflects the new call from here on. A
        // missing extra leaves it null.
        this.callInfo = callInfo

        val mediaParam = getMediaParameter(intent)
        if (mediaParam == null) {
            Timber.e("{$logId} mediaParameter is nil")
        }

        val msgParam = getMessageParameter(intent)
        if (msgParam == null) {
            Timber.e("{$logId} messageParameter is nil")
        }

        // All three parameters must be present. Otherwise the service still goes foreground and
        // opens the screen, but every controller call does nothing.
        if (mediaParam != null && msgParam != null && callInfo != null) {
            controller = SipController(
                this,
                mediaParam,
                msgParam,
                callInfo,
                this
            )
        } else {
            Timber.e("{$logId} cannot make SipController")
        }



        Timber.i("{$logId} will startForeground")

        val notification = notificator.notification()
        if (notification != null) {
            // From Q the foreground type is media playback. If the director returns no
            // notification, startForeground is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    notificator.notifyId(),
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                startForeground(notificator.notifyId(), notification)
            }
        }

        // 通話中断を監視
        interruptionListener = WebRTCCallInterruptionListener(this)
        interruptionListener?.setCallInterruptionListener(this)

        // Per-start reset: talk time goes back to 0, and any ringing from an earlier start is
        // silenced before the role is checked.
        talkingSec = 0
        stopSound()
        // A caller begins talking at once under the connect timeout. A callee rings and polls the
        // server until acceptCall or stop.
        if (isCaller) {
            inTalking = true
            startTimeout(isDmy)
            controller?.beginTalk()
        } else {
            inTalking = false
            startSound()

            //着信側の場合は着信監視開始
            startIncomingContinuityMonitor(isDmy)
        }
        // The talk screen opens for both roles; isDmy decides which screen.
        startActivity(activityIntent(isDmy))

        // With START_NOT_STICKY, the system does not recreate the service with a null intent after
        // its process is killed.
        return START_NOT_STICKY
    }

    override fun onCreate() {
        Timber.i(".")
        super.onCreate()
        // A fresh instance, including one created by bindService alone, starts as not alive and
        // with no stream.
        isAlive = false
        didAddRemoteStream=false
    }

    override fun onDestroy() {
        Timber.i("{$logId}")
        super.onDestroy()
        // Repeats the teardown of stop and onEnd for the case where the service is destroyed
        // without them. References they already cleared are skipped by the null checks.
        stopSound()

        localBroadcastManager.unregisterReceiver(broadcastReceiver)

        incomingContinuityMonitorSubscription?.unsubscribe()
        talkingSecTimerDisposable?.dispose()
        timeoutMonitorDisposable?.dispose()
        interruptionListener?.unsetListener()
        interruptionListener = null
        eventReceiver?.onEnd()
        eventReceiver = null

        controller?.endTalkWithEndCode(
            WebRTCConfig.ESWebRTCEndCode.ESWebRTCEndForNormal,
            "service destroy"
        )
        controller = null
        isAlive = false
        // ReleaseTree.flush is called last, after every log line above it.
        ReleaseTree.flush()
    }

    //   y private methods
    // ------------------------------------------------

    private fun getMediaParameter(intent: Intent): WebRTCMediaParameter? {
        // Returns null when the extra is absent, is of another type, or throws while being read.
        // onStartCommand then builds no controller.
        try {
            val para = intent.getSerializableExtra(MEDIA_PARAMETER)
            return if (para is WebRTCMediaParameter) {
                para
            } else {
                null
            }
        } catch (ex: Exception) {
            Timber.e("{$logId} Exception:$ex")
            return null
        }
    }

    private fun getMessageParameter(intent: Intent): WebRTCSipMessageParameter? {
        try {
            val para = intent.getSerializableExtra(MESSAGE_PARAMETER)
            return if (para is WebRTCSipMessageParameter) {
                para
            } else {
                null
            }
        } catch (ex: Exception) {
            Timber.e("{$logId} Exception:$ex")
            return null
        }
    }

    /**
     * Accepts a null intent, since onStartCommand reads the call info before checking for one.
     */
    private fun getAppInfo(intent: Intent?): WebRTCAppInfo? {
        try {
            val info = intent?.getSerializableExtra(APP_INFO)
            return if (info is WebRTCAppInfo) {
                info
            } else {
                null
            }
        } catch (ex: Exception) {
            Timber.e("{$logId} Exception:$ex")
            return null
        }
    }

    @Synchronized
    private fun startTimeout(isDmy: Boolean) {
        Timber.i("{$logId}")

        val timeout = if (isDmy) {
            BaseConst.DMY_MAX_WAIT_SEC_UNTIL_TALK
        } else {
            BaseConst.PROG_MAX_WAIT_SEC_UNTIL_TALK
        }

        Timber.i("{$logId} timeout=$timeout")

        timeoutMonitorDisposable?.dispose()
        // interval emits 0 at once and then every second, and the index must exceed the timeout.
        // With a timeout of 30 the call stops on index 31, about 31 seconds after start. stop
        // disposes this timer, so it fires only once.
        timeoutMonitorDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { index ->
                Timber.d("{$logId} $index")
                if(index.toInt() > timeout){
                    Timber.i("{$logId} timeout=$timeout")
                    stop("timeout")
                }
            }

    }

    /**
     * 着信監視
     * - フォアグランドで着信受付を監視。着信側は着信が存在することが前提
     *
     */
    private fun startIncomingContinuityMonitor(isDmy: Boolean) {
        Timber.d("{$logId}")
        isBusy = false
        // The polling period differs between the dmy and prog variants. With a period of 5, the
        // first check runs at once and then every 5 seconds.
        val sec = (if (isDmy) {
            BaseConst.DMY_POLLING_SEC_FOR_CHECK_INCOMING
        } else {
            BaseConst.PROG_POLLING_SEC_FOR_CHECK_INCOMING
        })
        incomingContinuityMonitorSubscription?.unsubscribe()
        incomingContinuityMonitorSubscription = rx.Observable
            .interval(0L, sec.toLong(), java.util.concurrent.TimeUnit.SECONDS)
            .subscribeOn(rx.schedulers.Schedulers.newThread())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap {

                // The two flatMaps pick one request per tick. An unregistered device asks for
                // incoming info and sets isBusy, which makes the second flatMap pass on a blank
                // SipWaitingInfoEntity. A registered device skips the first request and asks for
                // SIP waiting info. While a request is outstanding, both stages pass on blank
                // entities.
                if (!Prefs.get(this).isRegistered && !isBusy) {
                    isBusy = true
                    AppApiHelper.getAppApiRepository().getIncomingInfo().toObservable()
                } else {
                    rx.Observable.just(ExaminationIncomingInfoEntity())
                }
            }
            .flatMap {
                if (Prefs.get(this).isRegistered && !isBusy) {
                    isBusy = true
                    AppApiHelper.getAppApiRepository().getSipWaitingInfo(null).toObservable()
                } else {
                    rx.Observable.just(SipWaitingInfoEntity())
                }

            }
            .subscribe(
                { data ->
                    Timber.d("{$logId} $data")
                    // Any result, real or blank, clears isBusy so the next tick may query again.
                    isBusy = false
                },
                { error ->
                    Timber.d("{$logId} $error")

                    isBusy = false

                    // A failed query while still ringing stops the service. Because the call was
                    // never accepted, stop also posts a missed-call notification.
                    if (!inTalking) {
                        stop("not already in the incoming")
                    }
                }
            )
    }

    @Synchronized
    private fun startTalkingSecCountUp() {
        Timber.i("{$logId}")
        // interval emits its first item at once, so talkingSec becomes 1 immediately and reads n+1
        // after n whole seconds. The reset to 0 restarts the count if the stream is added again.
        talkingSec = 0
        talkingSecTimerDisposable?.dispose()
        talkingSecTimerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { index ->
                Timber.v("{$logId} $index")
                talkingSec += 1
            }
    }

    //   y 着信音
    // ------------------------------------------------

    private fun startSound() {

        val audioAttributes =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)

        // The device's default ringtone is used. The vibrator is looked up with as?, so a missing
        // vibrator leaves vibration off.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

        ringtone = RingtoneManager.getRingtone(this, soundUri)
        ringtone?.play()

        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

        // On both paths, repeat index 0 loops the whole pattern until stopSound cancels it: wait
        // 100 ms, vibrate 1000 ms, pause 1000 ms, vibrate 1000 ms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION") vibrator?.vibrate(
                VIBRATION_PATTERN,
                0
            )
        } else {
            // Even entries are the pauses, so they get amplitude 0.
            val amplitudes = IntArray(VIBRATION_PATTERN.size) { if (it % 2 == 1) VibrationEffect.DEFAULT_AMPLITUDE else 0 }
            // For the four timings the amplitudes come out as [0, default, 0, default].
            val vibration = VibrationEffect.createWaveform(VIBRATION_PATTERN, amplitudes, 0)
            vibrator?.vibrate(vibration)
        }
    }

    /**
     * Called at start, on accept and on destroy. Clearing both references makes repeated calls do
     * nothing.
     */
    private fun stopSound() {
        ringtone?.stop()
        ringtone = null
        vibrator?.cancel()
        vibrator = null
    }

    //   y notification
    // ------------------------------------------------

    private fun activityIntent(isDmy: Boolean): Intent {
        // The same dmy choice of screen is used for the notification tap and for the auto-restart
        // broadcast.
        return if (isDmy) {
            DmySipTalkActivity.createIntent(this)
        } else {
            ProgSipTalkActivity.createIntent(this)
        }

    }

    private fun getNotificationDirector(
        isDmy: Boolean,
        isCaller: Boolean,
        onIncoming: Boolean
    ): MyNotificationDirector {

        // Request code 0 with FLAG_IMMUTABLE. Tapping the notification opens the same talk screen
        // as activityIntent.
        val notifyIntent = PendingIntent.getActivity(
            this, 0, activityIntent(isDmy),
            PendingIntent.FLAG_IMMUTABLE
        )
        // onIncoming picks the incoming or talking title, and isCaller picks the caller or callee
        // notification type.
        val title = if (onIncoming) NOTIFY_MESSAGE_ON_INCOMING else NOTIFY_MESSAGE_ON_TALK
        val type = if(isCaller) NotificationType.caller else NotificationType.callee


        val builder = TalkingNotificationBuilder.getInstance(
            this,
            title,
            notifyIntent!!,
            onIncoming,
            type
        )

        return builder
    }

    private fun keepMissedCallNotificationInHistory() {
        // Tapping the missed-call entry opens the splash restart intent rather than a talk screen.
        val notifyIntent = PendingIntent.getActivity(
            this,
            0, SplashActivity.createRestartIntent(this),
            PendingIntent.FLAG_IMMUTABLE
        )

        val title = NOTIFY_MESSAGE_ON_HISTORY

        //不在着信履歴として残す
        TalkingNotificationBuilder.getInstance(
            this,
            title,
            notifyIntent!!,
            false,
            NotificationType.history
        ).notifiy()
    }

    /**
     * Answers isRunning: its registration alone makes sendBroadcast return true. When AUTO_RESTART
     * is set, it also reopens the talk screen for the stored call.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.i("WebRTCService LocalBroadcast onReceive $intent")

            val autoRestart = intent?.getBooleanExtra(AUTO_RESTART, false)?:false

            Timber.i("WebRTCService LocalBroadcast autoRestart $autoRestart")

            if (autoRestart) {
                Timber.i("autoRestart!")

                val callInfo = this@WebRTCService.callInfo
                if (callInfo == null) {
                    Timber.w("but callInfo is empty")
                } else {
                    startActivity(activityIntent(callInfo.isDmy))
                }
            }
        }
    }

    /**
     * Created on first use from the application context, and shared by the registration and every
     * unregistration.
     */
    private val localBroadcastManager: LocalBroadcastManager by lazy {
        LocalBroadcastManager.getInstance(applicationContext)
    }

    //   y companion object
    // ------------------------------------------------

    companion object {
        /**
         * Intent extra keys shared by startService, onStartCommand, isRunning and the receiver.
         */
        private const val MESSAGE_PARAMETER = "MESSAGE_PARAMETER"
        private const val MEDIA_PARAMETER = "MEDIA_PARAMETER"
        private const val APP_INFO = "APP_INFO"
        private const val AUTO_RESTART = "AUTO_RESTART"

        private const val NOTIFY_MESSAGE_ON_INCOMING = "着信中"
        private const val NOTIFY_MESSAGE_ON_TALK = "会話中"
        private const val NOTIFY_MESSAGE_ON_HISTORY = "不在着信"

        /**
         * Timings in milliseconds; the first entry is the wait before the first vibration.
         */
        private val VIBRATION_PATTERN = longArrayOf(100L,1000L,1000L,1000L)

        /**
         * Inside the companion, javaClass is the companion object's class, so the action is that
         * class name followed by the suffix. The sender and the receiver both use this same value.
         */
        val ACTION_IS_RUNNING = javaClass.name + ":WebRtcService_is_running"

        fun startService(
            context: Context,
            mediaPara: WebRTCMediaParameter?,
            messagePara: WebRTCSipMessageParameter?,
            appInfo: WebRTCAppInfo?
        ) {
            Timber.i(".")
            val intent = Intent(context, WebRTCService::class.java)
            intent.putExtra(MEDIA_PARAMETER, mediaPara)
            intent.putExtra(MESSAGE_PARAMETER, messagePara)
            intent.putExtra(APP_INFO, appInfo)

            // From O the service is started with startForegroundService. onStartCommand follows it
            // with startForeground when the director yields a notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }

        }

        /**
         * Returns true only while the service's receiver is registered, because
         * LocalBroadcastManager.sendBroadcast reports whether any receiver matched. With
         * autoRestartActivity true, a running service also reopens its talk screen.
         */
        fun isRunning(context: Context, autoRestartActivity: Boolean): Boolean {
            val intent = Intent(ACTION_IS_RUNNING).apply {
                putExtra(WebRTCService.AUTO_RESTART, autoRestartActivity)
            }



            val ret = LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            Timber.i("WebRTCService LocalBroadcast sendBroadcast result ? $ret")

            return ret


        }

        fun stopService(context: Context) {
            Timber.i(".")
            val intent = Intent(context, WebRTCService::class.java)
            // Stops the started service without calling stop, so the teardown is left to
            // onDestroy.
            context.stopService(intent)
        }

        fun bindService(context: Context, connection: ServiceConnection) {
            Timber.i(".")
            val intent = Intent(context, WebRTCService::class.java)
            // BIND_AUTO_CREATE creates the service if needed. Such an instance has had no
            // onStartCommand, so it holds no controller or call info.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }

    }


}
