/*
 * Shows an AppNotificationEntity as a dialog screen that can appear over the lock screen and turn
 * the display on. createIntent stores the entity as an intent extra, and onCreate reads it back,
 * removes it and starts the presenter with it. The presenter closes the screen through
 * finishActivity.
 */
package jp.co.bravino.sample.view.activity

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import jp.co.bravino.sample.contract.NotificationDialogContract
import jp.co.bravino.sample.model.AppNotificationEntity
import jp.co.bravino.sample.presenter.NotificationDialogPresenter

import timber.log.Timber

/**
 * 通知ダイアログ
 */
class NotificationDialogActivity : BaseActivity(), NotificationDialogContract.View {

    companion object {
        private const val KEY_NOTIFICATION_ENTITY = "KEY_NOTIFICATION_ENTITY"
        /**
         * The entity goes in through putExtra and is read back with getSerializableExtra under the
         * same key.
         */
        fun createIntent(content: Context, entity: AppNotificationEntity): Intent {
            Timber.d("entity=$entity")
            return Intent(content, NotificationDialogActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(KEY_NOTIFICATION_ENTITY, entity)
            }
        }
    }

    private var presenter: NotificationDialogContract.Presenter? = null

    /**
     * The presenter calls this view-contract hook to close the dialog.
     */
    override fun finishActivity() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        initWindow()

        // The as? cast gives null when the extra is missing or has another type; the presenter is
        // then created but never started.
        val entity = intent.getSerializableExtra(KEY_NOTIFICATION_ENTITY) as? AppNotificationEntity
        // After removal, later reads of this intent in this instance find no entity.
        intent.removeExtra(KEY_NOTIFICATION_ENTITY)

        Timber.d("entity=$entity")

        // 各種Presenter生成
        presenter = NotificationDialogPresenter(this, getNavigator())
            .also {
                if (entity != null) {
                    it.start(entity)
                }
            }

    }

    /**
     * This matches DmySipTalkActivity.initWindow: activity methods on API 27 and above, deprecated
     * window flags below that.
     */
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
}
