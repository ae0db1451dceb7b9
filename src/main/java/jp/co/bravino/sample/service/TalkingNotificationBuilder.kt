/*
 * Implements MyNotificationBuilder for call-related notifications, turning a NotificationType, an
 * optional text and a tap intent into a channel and a Notification. getInstance wraps a new
 * builder in a MyNotificationDirector, which registers channel() and then posts notification()
 * under the id fixed at construction. For incoming calls on versions above P the notification gets
 * a custom layout, call category and full-screen intent. Ongoing types get the ongoing flag, and
 * the others cancel themselves on tap.
 */
package jp.co.bravino.sample.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import jp.co.bravino.sample.R
import jp.co.bravino.sample.common.BaseConst

import timber.log.Timber

internal class TalkingNotificationBuilder :
    MyNotificationDirector.MyNotificationBuilder {

    private val context: Context

    /**
     * When true, notification() adds the incoming-call layout and full-screen intent on versions
     * above P.
     */
    private val onIncoming: Boolean

    private val type: NotificationType

    private val contentText: String?

    private val pendingIntent: PendingIntent?

    /** Taken once, so that a cancel finds the id the notification was posted with. */
    private val notifyId: Int

    constructor(
        context: Context,
        contentText: String? = null,
        pendingIntent: PendingIntent? = null,
        onIncoming: Boolean,
        type: NotificationType
    ) {
        this.context = context
        this.contentText = contentText
        this.pendingIntent = pendingIntent
        this.onIncoming = onIncoming
        this.type = type
        // Reading notificationId once here matters because history and info return a new
        // time-based value on every read.
        this.notifyId = type.notificationId
    }

    override fun notificationManager(): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun notification(): Notification {
        // This channel id matches the one channel() registers, since both come from
        // type.channelId.
        val builder = NotificationCompat.Builder(context, type.channelId)
            .setContentTitle(BaseConst.SOFTPHONE_NOTIFICATION_CONTENT_TITLE)
            .setContentText(contentText)
            .setContentIntent(pendingIntent)
            .setPriority(type.priority)
            .setVibrate(longArrayOf(0L))
            .setSmallIcon(getNotificationIcon())

        // 着信発生時専用
        if (onIncoming) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                val contentView = RemoteViews(
                    context.packageName,
                    R.layout.custom_incoming_notification
                )
                contentView.setImageViewResource(
                    R.id.icon_image_view,
                    R.mipmap.icon
                )
                contentView.setTextViewText(
                    R.id.title_text,
                    context.getString(R.string.incoming_notification_title)
                )
                // The same pendingIntent serves as both tap intent and full-screen intent; true
                // marks the full-screen intent as high priority.
                builder.setContent(contentView)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setFullScreenIntent(pendingIntent, true)
            }
        }

        // 以下は全タイプ共通
        if (!type.onGoing) builder.setAutoCancel(true)

        val notification = builder.build()

        // The flag is set on the built object, after build(), and only for ongoing types, which
        // also skip auto-cancel above.
        if (type.onGoing) notification.flags =
            notification.flags or Notification.FLAG_ONGOING_EVENT

        return notification
    }

    override fun channel(): NotificationChannel? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null

        val name = type.channelName
        val importance = type.channelImportance

        return NotificationChannel(type.channelId, name, importance).also {
            // Public lockscreen visibility shows the full notification on a secure lock screen.
            it.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
    }

    override fun notifyId(): Int {
        return notifyId
    }

    @DrawableRes
    private fun getNotificationIcon(): Int {
        return R.mipmap.icon
    }

    companion object {

        /**
         * Unlike the constructor, this requires non-null text and intent.
         */
        fun getInstance(
            context: Context,
            contentText: String,
            pendingIntent: PendingIntent,
            onIncoming: Boolean,
            type: NotificationType
        ): MyNotificationDirector {
            Timber.i("type=$type")
            val builder = TalkingNotificationBuilder(
                context = context,
                contentText = contentText,
                pendingIntent = pendingIntent,
                onIncoming = onIncoming,
                type = type
            )
            return MyNotificationDirector(builder)
        }
    }
}
