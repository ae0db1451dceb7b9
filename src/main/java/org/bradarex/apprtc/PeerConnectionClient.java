/*
 * A process-wide singleton that sends every change to the factory and connection through one
 * single-thread executor. The tasks therefore run in call order: createPeerConnectionFactory,
 * createPeerConnection, createOffer, setRemoteDescription, then close. The WebRTC observer
 * callbacks call back into the same fields and events from the library's side. localSdp is
 * volatile, so a value written by a task or callback is seen by getLocalDescription on whatever
 * thread calls it. isError is set once an ICE failure is reported. It stops later offers and
 * remote descriptions until the next createPeerConnectionFactory clears it.
 */
package org.bradarex.apprtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

import timber.log.Timber;

/**
 * Runs one audio peer connection on its own thread and reports it to PeerConnectionEvents:
 * didCreatePeerConnection once the connection exists, onLocalDescription once the offer is set,
 * didRTCICEGatheringComplete when the candidates are gathered, didAddRemoteStream once an answer is
 * applied, and onPeerConnectionClosed after close.
 */
public class PeerConnectionClient {

    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String LOCAL_STREAM_ID = "ARDAMS";

    /**
     * One executor thread serves every call for the life of the process, and close leaves it
     * running for the next call.
     */
    private static final PeerConnectionClient instance = new PeerConnectionClient();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private PeerConnectionParameters parameters;
    private PeerConnectionEvents events;
    private volatile SessionDescription localSdp;
    private boolean isError;

    public static PeerConnectionClient getInstance() {
        return instance;
    }

    public static class PeerConnectionParameters {
        public final boolean audioCallEnabled;
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean useCamera2;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean captureToTexture;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean enableLevelControl;

        public PeerConnectionParameters(boolean audioCallEnabled, boolean videoCallEnabled, boolean loopback,
                                        boolean useCamera2, int videoWidth, int videoHeight, int videoFps,
                                        int videoMaxBitrate, String videoCodec, boolean videoCodecHwAcceleration,
                                        boolean captureToTexture, int audioStartBitrate, String audioCodec,
                                        boolean noAudioProcessing, boolean aecDump, boolean disableBuiltInAEC,
                                        boolean disableBuiltInAGC, boolean disableBuiltInNS,
                                        boolean enableLevelControl) {
            this.audioCallEnabled = audioCallEnabled;
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.useCamera2 = useCamera2;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.captureToTexture = captureToTexture;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.enableLevelControl = enableLevelControl;
        }
    }

    /**
     * These callbacks run on the executor or on observer threads and are not posted to the main
     * thread, so implementations that update views must post the work themselves.
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onPeerConnectionError(String description);

        void didCreatePeerConnection();

        void didRTCICEGatheringComplete();

        void didAddRemoteStream();

        void onCreateSessionFailure(String description);

        void onSetSessionFailure(String description);
    }

    /**
     * Stores parameters and events and clears the error and the saved description right away on
     * the calling thread, but builds the factory on the executor. A createPeerConnection queued
     * after this finds the factory built.
     */
    public void createPeerConnectionFactory(Context context, PeerConnectionParameters parameters, PeerConnectionEvents events) {
        this.parameters = parameters;
        this.events = events;
        this.isError = false;
        this.localSdp = null;
        executor.execute(() -> factory = new PeerConnectionFactory());
    }

    public void createPeerConnection(EglBase.Context renderEGLContext, SurfaceViewRenderer localRender,
                                     SurfaceViewRenderer remoteRender, AppRTCClient.SignalingParameters signalingParameters) {
        executor.execute(() -> {
            // The factory is null if createPeerConnectionFactory never ran or close has already
            // disposed it; then nothing is created and no event fires.
            if (factory == null || isError) {
                Timber.e("PeerConnection factory is not created");
                return;
            }
            peerConnection = factory.createPeerConnection(signalingParameters.iceServers, pcObserver);
            MediaStream stream = factory.createLocalMediaStream(LOCAL_STREAM_ID);
            // Without audioCallEnabled, the stream is added with no tracks.
            if (parameters.audioCallEnabled) {
                stream.addTrack(factory.createAudioTrack(AUDIO_TRACK_ID));
            }
            peerConnection.addStream(stream);
            events.didCreatePeerConnection();
        });
    }

    /**
     * Does nothing before a connection exists or after an error. On success, sdpObserver sets the
     * offer as the local description, which leads to onLocalDescription.
     */
    public void createOffer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                peerConnection.createOffer(sdpObserver);
            }
        });
    }

    /**
     * Applies the answer through the same sdpObserver; its onSetSuccess then sees a remote
     * description and sends no onLocalDescription.
     */
    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                peerConnection.setRemoteDescription(sdpObserver, sdp);
            }
        });
    }

    /**
     * Null until the offer is set, then replaced by the fuller description when ICE gathering
     * completes, and null again after close.
     */
    public SessionDescription getLocalDescription() {
        return localSdp;
    }

    public void startVideoSource() {
        Timber.d("no video source");
    }

    public void stopVideoSource() {
        Timber.d("no video source");
    }

    /**
     * Runs after any queued work. Once events is set, onPeerConnectionClosed fires even if no
     * connection was ever created. isError stays as it is until the next
     * createPeerConnectionFactory.
     */
    public void close() {
        executor.execute(() -> {
            if (peerConnection != null) {
                // The connection is closed before the factory that made it is disposed.
                peerConnection.close();
                peerConnection = null;
            }
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
            localSdp = null;
            events.onPeerConnectionClosed();
        });
    }

    /**
     * Only CONNECTED, DISCONNECTED and FAILED are acted on; NEW, CHECKING, COMPLETED and CLOSED
     * are only logged.
     */
    private final PeerConnection.Observer pcObserver = new PeerConnection.Observer() {
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            Timber.d("IceConnectionState: " + state);
            if (state == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected();
            } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected();
            } else if (state == PeerConnection.IceConnectionState.FAILED) {
                // Goes through reportError, so only the first failure reaches events, and later
                // offers and remote descriptions are skipped.
                reportError("ICE connection failed.");
            }
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
            Timber.d("IceGatheringState: " + state);
            if (state == PeerConnection.IceGatheringState.COMPLETE) {
                // At COMPLETE, the connection's local description includes the gathered
                // candidates, so it replaces the one saved in onSetSuccess.
                localSdp = peerConnection.getLocalDescription();
                events.didRTCICEGatheringComplete();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            events.onIceCandidate(candidate);
        }

        @Override
        public void onAddStream(MediaStream stream) {
            // Only signals that the remote stream arrived; the stream itself is not passed on.
            events.didAddRemoteStream();
        }
    };

    /**
     * One observer serves createOffer, setLocalDescription and setRemoteDescription, so
     * onSetSuccess tells the cases apart by the connection's current descriptions.
     */
    private final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            if (peerConnection != null && !isError) {
                // Passing this sends the result of setting the description to onSetSuccess or
                // onSetFailure below.
                peerConnection.setLocalDescription(this, sdp);
            }
        }

        @Override
        public void onSetSuccess() {
            if (peerConnection == null || isError) {
                return;
            }
            SessionDescription local = peerConnection.getLocalDescription();
            // After setLocalDescription with no answer yet, local is set and remote is null, so
            // the offer is reported once. After setRemoteDescription, remote is non-null and
            // nothing is sent.
            if (local != null && peerConnection.getRemoteDescription() == null) {
                localSdp = local;
                events.onLocalDescription(local);
            }
        }

        @Override
        public void onCreateFailure(String error) {
            // SDP failures go straight to events without setting isError, so later calls still
            // run.
            events.onCreateSessionFailure(error);
        }

        @Override
        public void onSetFailure(String error) {
            events.onSetSessionFailure(error);
        }
    };

    /**
     * Reports at most one error until createPeerConnectionFactory clears isError.
     */
    private void reportError(String description) {
        if (!isError) {
            isError = true;
            events.onPeerConnectionError(description);
        }
    }
}
