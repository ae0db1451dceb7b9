/*
 * Runs the call screen: it wakes the device, shows over the lock screen, hosts one talk fragment
 * and passes that fragment's button taps to the presenter. When the fragment reports that its view
 * is ready through onInitView, the activity gives the fragment to the presenter, registers a
 * headset-plug receiver and binds WebRTCService. When the binder arrives, the activity checks the
 * service and asks for permissions, and only then starts the presenter with the service. Every
 * failure path stops the service and finishes the activity. onDestroy undoes the binding, then the
 * presenter, then the receiver.
 */
package jp.co.bravino.sample.view.activity

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.WindowManager

import jp.co.bravino.sample.common.HeadsetEventReceiver
import jp.co.bravino.sample.contract.DmySipTalkContract
import jp.co.bravino.sample.presenter.DmySipTalkPresenter
import jp.co.bravino.sample.service.WebRTCService
import jp.co.bravino.sample.view.fragment.DmySipTalkFragment

import timber.log.Timber

class DmySipTalkActivity : BaseActivity(), DmySipTalkFragment.OnViewEvent {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
         * activity, such as a service.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DmySipTalkActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    private var receiver: HeadsetEventReceiver? = null

    private var presenter: DmySipTalkContract.Presenter? = null

    /**
     * Copied from the service in onServiceConnected, so log lines written before the connection
     * print null.
     */
    private var logId: String? = null

    /**
     * Set as soon as onInitView requests the binding, so onDestroy never unbinds a connection that
     * was never bound.
     */
    private var isBound = false
    /**
     * Back ends the call through the presenter and returns false without calling super.onKeyDown,
     * so the default back handling is skipped for this key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter?.tapTalkEnd()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("{$logId}")

        super.onCreate(savedInstanceState)

        initWindow()

        // The presenter starts with only the navigator; its view is attached later in onInitView,
        // once the fragment exists.
        presenter = DmySipTalkPresenter(getNavigator())

        // After recreation, the fragment manager restores the fragment under its tag, so a second
        // copy is not added on top.
        if (existsTalkFragment()) {
            Timber.d("{$logId} exists fragment")
        } else {
            Timber.d("{$logId} add fragment")
            // commitAllowingStateLoss also commits after state has been saved; an
            // IllegalStateException is only logged, and the activity stays up without the
            // fragment.
            try {
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        android.R.id.content,
                        DmySipTalkFragment.createInstance(),
                        DmySipTalkFragment.TAG
                    )
                    .commitAllowingStateLoss()
            } catch (e: IllegalStateException) {
                Timber.w("{$logId} {$e}")
            }
        }

    }

    override fun onDestroy() {
        Timber.d("{$logId}")
        super.onDestroy()

        // Only a connection that onInitView bound can be unbound.
        if (isBound) unbindService(connection)
        // Dropping the presenter makes later presenter?. calls, for example from a late service or
        // headset callback, do nothing.
        presenter?.stop()
        presenter = null

        // The receiver exists only if onInitView ran, and it is cleared after unregistering so it
        // is never unregistered twice.
        receiver?.let {
            unregisterReceiver(it)
            receiver = null
        }

    }

    private fun existsTalkFragment(): Boolean {
        return supportFragmentManager.findFragmentByTag(DmySipTalkFragment.TAG) != null
    }

    private fun initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            keyguardManager?.requestDismissKeyguard(this, null)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }

    /**
     * The fragment calls this when its view is ready, so setView always receives a live fragment
     * before the service connects and start is called.
     */
    override fun onInitView(fragment: DmySipTalkFragment) {
        Timber.i("{$logId}")

        presenter?.setView(fragment)

        // セットアップ
        receiver = HeadsetEventReceiver().also {
            // Every ACTION_HEADSET_PLUG broadcast reaches onEvent, which forwards it to
            // presenter.setPlug.
            registerReceiver(it, IntentFilter(Intent.ACTION_HEADSET_PLUG))
            it.setOnEventListener(object : HeadsetEventReceiver.OnEventListener {
                override fun onEvent() {
                    presenter?.setPlug()
                }
            })
        }

        // The binding completes asynchronously, and the result arrives in
        // connection.onServiceConnected.
        WebRTCService.bindService(this, connection)
        isBound = true
    }

    // サービス
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            Timber.i("onWebRTCServiceConnected $binder")

            // Only a WebRTCServiceLocalBinder yields the service; any other binder gives null,
            // which stops the service and closes the screen.
            val service: WebRTCService? = (binder as? WebRTCService.WebRTCServiceLocalBinder)?.let {
                it.service
            }
            if (service == null) {
                WebRTCService.stopService(this@DmySipTalkActivity)
                finish()
                return
            }
            logId = service.logId
            // isAlive is checked here and again when the permission result comes back, because the
            // service can die while the dialog is open.
            if (!service.isAlive) {
                Timber.w("{$logId} service is dead")
                WebRTCService.stopService(this@DmySipTalkActivity)
                finish()
                return
            }

            // 権限チェック
            subscribe(
                showPermissionDialog().subscribe { isPermit ->
                    if (isPermit && service.isAlive) {
                        presenter?.start(service)
                    } else {
                        // A refusal opens the device settings first. Both a refusal and a dead
                        // service then stop the service and finish; for example, a grant with a
                        // dead service skips the settings screen.
                        if (!isPermit) {
                            getNavigator().showDeviceSetting()
                        }
                        WebRTCService.stopService(this@DmySipTalkActivity)
                        finish()
                    }
                }
            )
        }

        // Losing the connection or the binding ends the call screen, but the service itself is not
        // stopped here.
        override fun onServiceDisconnected(name: ComponentName) {
            Timber.i("onWebRTCServiceDisconnected")
            finish()
        }

        override fun onBindingDied(name: ComponentName) {
            Timber.i("onWebRTCServiceBindingDied")
            finish()
        }
    }

    /**
     * Each tap callback only logs and forwards to the matching presenter action.
     */
    override fun tapDecline() {
        Timber.i("{$logId}")
        presenter?.tapDecline()
    }

    override fun tapAnswer() {
        Timber.i("{$logId}")
        presenter?.tapAnswer()
    }

    override fun tapEnd() {
        Timber.i("{$logId}")
        presenter?.tapTalkEnd()
    }

    override fun tapSpeaker() {
        Timber.i("{$logId}")
        presenter?.toggleSpeaker()
    }

}
