package org.bradarex.apprtc;

/**
 * Receives the phone's call state from WebRTCCallInterruptionListener.
 */
public interface WebRTCCallInterruptionDelegate {
    void onCallStateRinging();

    void onCallStateOffHook();

    void onCallStateIdle();
}
