/*
 * Wraps a MyNotificationBuilder and drives it to post or cancel one notification. notification()
 * fetches the manager, registers the builder's channel on Android O and later, then asks the
 * builder for the notification. notifiy() reuses that result and posts it under the builder's
 * notifyId(), while cancel() removes whatever is posted under that same id. Every entry point logs
 * a warning and stops when the builder or any piece it returns is null.
 */
package jp.co.bravino.sample.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import timber.log.Timber

internal class MyNotificationDirector(private val builder: MyNotificationBuilder?) {

    /**
     * Supplies the pieces the director assembles; returning null from a nullable method makes the
     * director skip the action.
     */
    internal interface MyNotificationBuilder {
        fun notificationManager(): NotificationManager?
        fun notification(): Notification?
        fun channel(): NotificationChannel?
        fun notifyId(): Int
    }

    fun notification(): Notification? {
        if (builder == null) {
            Timber.w("builder is null")
            return null
        }
        val nm = builder.notificationManager()
        if (nm == null) {
            Timber.w("nm is null")
            return null
        }
        val channel = builder.channel()
        // From O onward a notification is only shown on an existing channel, so the channel is
        // registered here, ahead of building the notification.
        if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(channel)
        }
        val notification = builder.notification()
        if (notification == null) {
            Timber.w("notification is null")
            return null
        }
        return notification
    }

    fun notifyId(): Int {
        // Falls back to 0 when there is no builder.
        return builder?.notifyId() ?: 0
    }

    fun notifiy() {
        if (builder == null) {
            Timber.w("builder is null")
            return
        }
        val notification = notification()
        if (notification == null) {
            Timber.w("notification is null")
            return
        }
        val notificationManager = builder.notificationManager()
        if (notificationManager == null) {
            Timber.w("notificationManager is null")
            return
        }
        notificationManager.notify(builder.notifyId(), notification)
    }

    fun cancel() {
        if (builder == null) {
            Timber.w("builder is null")
            return
        }
        val notificationManager = builder.notificationManager()
        if (notificationManager == null) {
            Timber.w("notificationManager is null")
            return
        }
        notificationManager.cancel(builder.notifyId())
    }
}
