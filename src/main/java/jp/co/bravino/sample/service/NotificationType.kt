/*
 * Describes the four kinds of notification the service posts and derives, for each, its channel
 * id, name and importance, its compat priority, whether it stays ongoing, and the id it is posted
 * under. caller and callee are ongoing call notifications with fixed ids; history and info are
 * dismissible and take a time-based id that is steered away from the reserved ids.
 */
package jp.co.bravino.sample.service

import android.app.NotificationManager

import androidx.core.app.NotificationCompat

import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.R

internal enum class NotificationType {

    caller,
    callee,
    history,
    info,
    ;

    val channelName: String
        get() {
            when(this) {
                caller -> return "通話"
                callee -> return "着信"
                history -> return "着信履歴"
                info -> return "お知らせ"
            }
        }

    val onGoing: Boolean
        get() {
            when(this) {
                caller, callee -> return true
                history, info -> return false
            }
        }

    /**
     * Each read for history or info produces a fresh value, so code that later cancels must keep
     * the id it read. The time in milliseconds is cut to its low 32 bits, which may be negative; a
     * reserved value is replaced, e.g. a history read yielding 39319 (callee's id) returns 39318,
     * and an info read yielding 39318 returns 39317.
     */
    val notificationId: Int
        get() {
            when(this) {
                caller -> return 39320
                callee -> return 39319
                history -> {
                    val num = System.currentTimeMillis().toInt()
                    if (num == caller.notificationId ||
                        num == callee.notificationId ||
                        num == 39317
                    ) {
                        return 39318
                    }
                    return num
                }
                info -> {
                    val num = System.currentTimeMillis().toInt()
                    if (num == caller.notificationId ||
                        num == callee.notificationId ||
                        num == 39318
                    ) {
                        return 39317
                    }
                    return num

                }
            }
        }

    val channelId: String
        get() {
            return when(this) {
                // Appending app_name gives apps with a different app_name distinct channel ids.
                caller -> "channel_caller${MyApplication.instance.getString(R.string.app_name)}"
                callee -> "channel_callee${MyApplication.instance.getString(R.string.app_name)}"
                history -> "channel_history${MyApplication.instance.getString(R.string.app_name)}"
                info -> "channel_info${MyApplication.instance.getString(R.string.app_name)}"
            }
        }

    /**
     * Applied to the channel on Android O and later; priority below plays the same role on older
     * versions through NotificationCompat.
     */
    val channelImportance: Int
        get() {
            when(this) {
                caller, history -> return NotificationManager.IMPORTANCE_LOW
                callee, info -> return NotificationManager.IMPORTANCE_HIGH
            }
        }

    val priority: Int
        get() {
            when(this) {
                caller, history -> return NotificationCompat.PRIORITY_LOW
                callee, info -> return NotificationCompat.PRIORITY_MAX
            }
        }

}
