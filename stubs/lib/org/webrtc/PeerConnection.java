/*
 * Stand-in for the WebRTC media engine (served only as native code for Android devices, which no
 * JVM here loads; a media engine is not rebuilt). The offer is built from the local audio tracks; setting it gathers one host
 * candidate on this machine and completes; a remote answer with audio adds the remote stream and
 * connects; close ends it. No media flows.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState state);

        void onIceGatheringChange(IceGatheringState state);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    private final List<IceServer> iceServers;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean closed = false;

    PeerConnection(List<IceServer> iceServers, Observer observer) {
        this.iceServers = iceServers;
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    /**
     * Unlike WebRTC, which answers later on its signaling thread, this stub calls the observer
     * back before createOffer returns.
     */
    public void createOffer(SdpObserver sdpObserver) {
        if (closed) {
            sdpObserver.onCreateFailure("closed");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("closed");
            return;
        }
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        IceCandidate host = new IceCandidate("audio", 0,
                "candidate:1 1 udp 2122260223 127.0.0.1 " + (40000 + (int) (Math.random() * 20000)) + " typ host");
        localDescription = new SessionDescription(sdp.type, sdp.description + "a=" + host.sdp + "\r\n");
        observer.onIceCandidate(host);
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        // Only the v=0 prefix is checked here, where WebRTC parses the whole description.
        if (closed || sdp.description == null || !sdp.description.startsWith("v=0")) {
            sdpObserver.onSetFailure("invalid session description");
            return;
        }
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        if (sdp.description.contains("m=audio")) {
            MediaStream remote = new MediaStream("remote");
            remote.addTrack(new AudioTrack("remote-audio"));
            // CONNECTED follows at once with no ICE checks, which WebRTC completes first.
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onAddStream(remote);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
    }

    private String buildSdp() {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n")
                .append("o=- ").append(System.nanoTime()).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n");
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                        .append("c=IN IP4 0.0.0.0\r\n")
                        .append("a=mid:audio\r\n")
                        .append("a=sendrecv\r\n")
                        .append("a=rtpmap:111 opus/48000/2\r\n")
                        .append("a=msid:").append(stream.id).append(' ').append(track.id()).append("\r\n");
            }
        }
        return sdp.toString();
    }
}
