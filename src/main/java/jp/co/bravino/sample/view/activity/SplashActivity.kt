/*
 * Entry screen that keeps the system splash screen up while it works out how the app was started
 * and then asks a presenter to refresh. Both onCreate and onNewIntent pass their intent to start.
 * start replaces any running SplashPresenter with a new one. It then checks the intent for a URL
 * scheme entity, then for a notification entity in the extras, and otherwise treats the launch as
 * an icon launch. Every path ends in refreshIfPermitted. That method waits for the permission
 * dialog result and then either refreshes through the presenter or opens the device settings and
 * finishes. onDestroy stops the presenter.
 */
package jp.co.bravino.sample.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GestureDetectorCompat

import jp.co.bravino.sample.R
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.common.AppEnum
import jp.co.bravino.sample.common.AppScheme
import jp.co.bravino.sample.common.DebugGestureListener
import jp.co.bravino.sample.contract.SplashContract
import jp.co.bravino.sample.model.AppNotificationEntity
import jp.co.bravino.sample.presenter.SplashPresenter

import timber.log.Timber

class SplashActivity: BaseActivity(), SplashContract.View {

    companion object {
        /**
         * start reads the notification entity back with getSerializableExtra under this same key,
         * so both sides must use it.
         */
        private const val KEY_NOTIFICATION_ENTITY = "KEY_NOTIFICATION_ENTITY"

        /**
         * An intent built here takes the push-launch path in start, unless AppScheme.getEntity
         * matches it first.
         */
        fun createIntent(content: Context, entity: AppNotificationEntity): Intent {
            val intent = Intent(content, SplashActivity::class.java)
            intent.putExtra(KEY_NOTIFICATION_ENTITY, entity)
            return intent
        }

        /**
         * If a SplashActivity already exists in the task, the flags clear the activities above it
         * and hand this intent to that instance through onNewIntent. The intent carries no extras,
         * so start treats it as an icon launch unless AppScheme.getEntity matches it.
         */
        fun createRestartIntent(content: Context): Intent {
            val intent = Intent(content, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // TaskStack削除
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) // 既存インスタンスを再利用
            return intent
        }

    }

    private var presenter: SplashContract.Presenter? = null
    private var gestureDetectorCompat: GestureDetectorCompat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.i(".")
        // installSplashScreen is called before super.onCreate so the splash theme is applied
        // before the window content is set up.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        //set condition
        splashScreen.setKeepOnScreenCondition {
            // The splash screen will be shown while the condition is true.
            true
        }

        start(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        Timber.i(".")
        super.onNewIntent(intent)
        // Launch detection runs again for the new intent, and start stops the previous presenter
        // before creating another one.
        start(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Timber.i("splashActivity_restore")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        Timber.i(".")
        super.onDestroy()
        presenter?.stop()
        gestureDetectorCompat = null
    }

    // ユーザーが端末の画面に触った事を検知するイベント
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector is null until setupDebug runs, so only then do touches reach the debug
        // listener. Every event still goes through the default handling as well.
        gestureDetectorCompat?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    private fun start(intent: Intent?) {
        if (intent == null) {
            Timber.w("intent is null")
            finish()
            return
        }

        // Stopping the old presenter first means repeated calls through onNewIntent never leave
        // two presenters running.
        presenter?.stop()
        presenter = null
        presenter = SplashPresenter(this, navigator)

        // URLスキーム起動判定
        AppScheme.getEntity(intent)?.let {
            // URLスキーム起動
            // URLスキーム情報を保持
            AppApiHelper.getAppApiRepository().saveAppUrlSchemeInfo(it)
            // SplashStart表示、Refreshサービス要求
            val type: AppEnum.StartUpType = it.startUpType()
            val ccId: String? = it.ccid
            Timber.i("(launch with scheme) type=" + type + ", ccid=" + ccId)
            // The scheme check runs first, so an intent that matches a scheme and also carries a
            // notification extra is handled as a scheme launch.
            refreshIfPermitted(type, ccId)
            return
        }

        // プッシュ起動判定
        (intent.getSerializableExtra(KEY_NOTIFICATION_ENTITY) as? AppNotificationEntity)?.let {
            // プッシュ起動
            // SplashStart表示、Refreshサービス要求
            val ccId: String? = it.ccid
            Timber.i("(launch with push) ccid=" + ccId)
            // A push launch always uses StartUpType.Push and takes its ccid from the notification
            // entity.
            refreshIfPermitted(AppEnum.StartUpType.Push, ccId)
            return
        }

        // アイコン起動
        Timber.i("(launch with icon)")
        // SplashStart表示、Refreshサービス要求
        refreshIfPermitted(AppEnum.StartUpType.Undefined, null)

    }

    private fun refreshIfPermitted(type: AppEnum.StartUpType, ccId: String?) {
        // The subscription is handed to subscribe. If permission is granted, the refresh runs with
        // the detected type and ccid. If it is refused, the app settings screen opens and this
        // activity finishes.
        subscribe(
            showPermissionDialog().subscribe {
                if (it) {
                    presenter?.refresh(type, ccId)
                } else {
                    // 設定>アプリケーション情報>当アプリの権限画面表示
                    navigator.showDeviceSetting()
                    // Presenter停止
                    finish()
                }
            }
        )
    }

    private fun setupDebug(event: DebugGestureListener.Event) {
        Timber.i(".")
        DebugGestureListener(event)
                // ONE INSTANCE to ONE SPECIFIC VIEW
                .apply listener@{
                    // The listener@ label is needed because inside the inner apply, this refers to
                    // the detector. Long-press and double-tap events both go to the same
                    // DebugGestureListener.
                    gestureDetectorCompat = GestureDetectorCompat(this@SplashActivity, this).apply {
                        setIsLongpressEnabled(true)
                        setOnDoubleTapListener(this@listener)
                    }
                }
    }
}
