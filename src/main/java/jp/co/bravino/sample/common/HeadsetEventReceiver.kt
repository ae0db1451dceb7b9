/*
 * Listens for headset plug broadcasts and calls the registered listener when the state extra
 * reports a headset plugged in or removed. Any other value is only logged.
 */
package jp.co.bravino.sample.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

/**
 * イヤフォン取り外し検知用リスナー
 *
 */
class HeadsetEventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || intent.action != Intent.ACTION_HEADSET_PLUG) return

        // -1 is returned when the broadcast carries no state extra, and that value falls to the
        // logging branch.
        val extraValue = intent.getIntExtra("state", -1)
        when (extraValue) {
        // disconnected
            0    -> {
                Timber.i("headset disConnected")
                onEventListener.onEvent()
            }
        // connected
            1    -> {
                Timber.i("headset connected")
                onEventListener.onEvent()
            }
        // others
            else -> Timber.i("headset otherState  " + extraValue)
        }
    }

    interface OnEventListener {
        fun onEvent()
    }

    /**
     * Must be set through setOnEventListener before a state 0 or 1 broadcast arrives, or reading
     * this lateinit field throws UninitializedPropertyAccessException.
     */
    private lateinit var onEventListener: OnEventListener

    fun setOnEventListener(onEventListener: OnEventListener) {
        this.onEventListener = onEventListener
    }

}
