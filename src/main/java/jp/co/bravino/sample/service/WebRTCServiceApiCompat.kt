/*
 * Groups calls to platform methods from newer API levels in one object, each marked with
 * @RequiresApi so lint can check that callers guard them. Every member is @JvmStatic, so Java
 * callers reach it as a plain static method rather than through INSTANCE. Most members just
 * forward to the same-named platform method on the object passed in. The TelephonyCallback pair
 * lets callers that hold a listener as Any test for the API 31 type and cast to it.
 */
package jp.co.bravino.sample.service

import android.app.Notification
import android.app.NotificationChannel
import android.os.Build
import android.telephony.TelephonyCallback

import androidx.annotation.RequiresApi

import jp.co.bravino.sample.view.activity.DmySipTalkActivity
import jp.co.bravino.sample.view.activity.NotificationDialogActivity
import jp.co.bravino.sample.view.activity.ProgSipTalkActivity

/**
 * Static wrappers whose callers must check Build.VERSION.SDK_INT against each annotation before
 * calling.
 */
object WebRTCServiceApiCompat {
    /**
     * Passes the arguments unchanged to the NotificationChannel constructor; importance takes the
     * NotificationManager importance constants.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun newNotificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    /**
     * Call isTelephonyCallback first when the object's type is unknown.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.S)
    fun toTelephonyCallback(obj: Any?): TelephonyCallback? {
        // A null passes through; any other non-TelephonyCallback object throws ClassCastException.
        return obj as TelephonyCallback?
    }

    /**
     * Does nothing and carries no API annotation, so it can be called on any version.
     */
    @JvmStatic
    fun noOp() {}

    /**
     * Foreground service types in startForeground need API 29.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun startForeground(service: WebRTCService, id: Int, notification: Notification, type: Int) {
        // The type argument is a ServiceInfo foreground-service type mask, which the platform
        // checks against the types the manifest declares for the service.
        service.startForeground(id, notification, type)
    }

    /**
     * setShowWhenLocked and setTurnScreenOn need API 27, so each activity type gets its own
     * guarded wrapper.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O_MR1)
    fun setShowWhenLocked(activity: DmySipTalkActivity, showWhenLocked: Boolean) {
        activity.setShowWhenLocked(showWhenLocked)
    }

    /**
     * The three overloads differ only in activity type, and Kotlin picks one by the argument's
     * static type at the call site.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O_MR1)
    fun setShowWhenLocked(activity: NotificationDialogActivity, showWhenLocked: Boolean) {
        activity.setShowWhenLocked(showWhenLocked)
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O_MR1)
    fun setShowWhenLocked(activity: ProgSipTalkActivity, showWhenLocked: Boolean) {
        activity.setShowWhenLocked(showWhenLocked)
    }

    /**
     * This is false for null, so a true result means toTelephonyCallback will return a non-null
     * value.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.S)
    fun isTelephonyCallback(obj: Any?): Boolean {
        return obj is TelephonyCallback
    }

    /**
     * Together with setShowWhenLocked, this lets the activity appear over a locked, dark screen.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O_MR1)
    fun setTurnScreenOn(activity: DmySipTalkActivity, turnScreenOn: Boolean) {
        activity.setTurnScreenOn(turnScreenOn)
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O_MR1)
    fun setTurnScreenOn(activity: NotificationDialogActivity, turnScreenOn: Boolean) {
        activity.setTurnScreenOn(turnScreenOn)
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O_MR1)
    fun setTurnScreenOn(activity: ProgSipTalkActivity, turnScreenOn: Boolean) {
        activity.setTurnScreenOn(turnScreenOn)
    }
}
