package org.bradarex.apprtc;

import java.util.List;

import org.webrtc.PeerConnection;

/**
 * What the signalling side hands to the peer connection.
 */
public interface AppRTCClient {

    class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }
}
