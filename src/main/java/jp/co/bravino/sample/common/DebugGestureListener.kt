/*
 * Receives gesture callbacks from a GestureDetector and logs each one with Timber. Only a double
 * tap is forwarded, as onShowDebugView, to the Event supplied at construction.
 */
package jp.co.bravino.sample.common

import android.view.GestureDetector
import android.view.MotionEvent

import timber.log.Timber

/**
 * ジェスチャー用リスナー
 *
 */
class DebugGestureListener(private val event: Event) : GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    interface Event {
        fun onShowDebugView()
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        Timber.d(".")
        return true
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        Timber.d(".")
        // this. is required here because the parameter named event shadows the constructor's event
        // field.
        this.event.onShowDebugView()
        return true
    }

    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        Timber.d(".")
        return true
    }

    /**
     * Returning true from onDown marks the gesture as handled. A caller that returns the
     * detector's result from onTouchEvent needs this to keep receiving the rest of the gesture,
     * including the second tap.
     */
    override fun onDown(e: MotionEvent): Boolean {
        Timber.d(".")
        return true
    }

    override fun onShowPress(e: MotionEvent) {
        Timber.d(".")
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        Timber.d(".")
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        Timber.d(".")
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        Timber.d(".")
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        Timber.d(".")
        return true
    }

}
