package org.bradarex.apprtc;

/**
 * Why a call ended: a normal end, or the media or SIP message layer failing or closing.
 */
public class WebRTCConfig {

    public enum ESWebRTCEndCode {
        ESWebRTCEndForNormal,
        MediaConnectionFailure,
        MediaCreateSessionFailure,
        MediaSetSessionFailure,
        MediaIceDisconnected,
        MediaPeerConnectionClosed,
        MessageSocketFailure,
        MessageSocketCLose,
        MessageSocketInvalidMethod,
        MessageSocketEndForAnyReason,
    }
}
