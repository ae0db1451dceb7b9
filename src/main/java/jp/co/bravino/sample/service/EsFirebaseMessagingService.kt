package jp.co.bravino.sample.service

import android.app.PendingIntent

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.model.AppNotificationEntity
import jp.co.bravino.sample.view.activity.NotificationDialogActivity
import jp.co.bravino.sample.view.activity.SplashActivity

import timber.log.Timber

/**
 * Push messages: a new token goes to the server; a talk message (type 1) posts a notification that
 * opens the splash with the message, an info message (type 2) opens the notification dialog.
 */
class EsFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        Timber.i("new token")
        AppApiHelper.getAppApiRepository().setDevicecToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val entity = AppNotificationEntity(message.data)
        Timber.i("message type talk=${entity.isTalkingNotification()} info=${entity.isInfoNotification()}")
        if (entity.isTalkingNotification()) {
            val intent = PendingIntent.getActivity(
                this, 0, SplashActivity.createIntent(this, entity),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            TalkingNotificationBuilder.getInstance(this, entity.message, intent, false, NotificationType.info)
                .notifiy()
        } else if (entity.isInfoNotification()) {
            startActivity(NotificationDialogActivity.createIntent(this, entity))
        }
    }

    companion object {
        /** Asks for the push token and hands it to the repository, which sends it to the server. */
        fun saveToken() {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    AppApiHelper.getAppApiRepository().setDevicecToken(task.result)
                } else {
                    Timber.w("cannot get token")
                }
            }
        }
    }
}
