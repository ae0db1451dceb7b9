/*
 * Stand-in for the WebRTC media engine (served only as native code for Android devices, which no
 * JVM here loads; a media engine is not rebuilt). Answers to the session description calls.
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
