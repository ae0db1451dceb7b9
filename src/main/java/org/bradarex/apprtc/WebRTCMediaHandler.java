/*
 * Wraps a WebRTC peer connection client behind a small media-handler API. The caller builds a
 * WebRTCMediaParameter, calls initialize to turn an optional STUN address into signaling ICE
 * servers, and then calls createPeerConnection, which builds the factory and the connection from
 * those settings plus fixed codec and capture choices. Remote SDP text comes in through the
 * set-remote methods, and localSdp reads the local description back. Client events arrive through
 * the PeerConnectionEvents callbacks and are forwarded to the delegate, mapped to end codes. Once
 * the client reports the connection is created, an offer is requested.
 */
package org.bradarex.apprtc;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

import timber.log.Timber;

public class WebRTCMediaHandler implements PeerConnectionClient.PeerConnectionEvents {

    private static final String TAG = "WebRTCMediaHandler";

    /**
     * The constructor replaces this with the caller's delegate, and disconnect restores a no-op
     * one, so callbacks that arrive after disconnect reach nothing.
     */
    private WebRTCMediaHandlerDelegate delegate = new NullDelegate();
    /**
     * All flags default to false and all sizes to zero until initialize swaps in the caller's
     * object.
     */
    private WebRTCMediaParameter parameter = new WebRTCMediaParameter();
    private boolean iceConnected;

    /**
     * Both lists are only allocated in initialize, so initialize must run before the client can
     * report ICE candidates.
     */
    private ArrayList<IceCandidate> myAudioCandidates;
    private ArrayList<IceCandidate> myVideoCandidates;

    private AppRTCClient.SignalingParameters signalingParameters;
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;

    /**
     * Stays null until createPeerConnection and is set back to null by disconnect; most methods
     * below test for null first, but localSdp needs a created connection.
     */
    public PeerConnectionClient peerConnectionClient = null;

	// Constructor
	public WebRTCMediaHandler(WebRTCMediaHandlerDelegate parentDelegate) {
		delegate = parentDelegate;
	}

	// Default SetIceServers
	public void initialize(WebRTCMediaParameter tempParameter) {
        Timber.d("");

		// Resets every per-call field so the same handler can be initialized again for a new
		// session.
		parameter = tempParameter;
		iceConnected = false;
		myAudioCandidates = new ArrayList<IceCandidate>();
		myVideoCandidates = new ArrayList<IceCandidate>();
		List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
		// A null or empty stunServer leaves the ICE server list empty; a non-empty one adds a
		// single entry.
		if (parameter.stunServer != null && parameter.stunServer.length() > 0) {
			// The STUN entry is added with an empty username and an empty password.
			iceServers.add(new PeerConnection.IceServer(parameter.stunServer, "", ""));
		}
		// The server list is stored here and only used later, when createPeerConnection hands it
		// to the client.
		signalingParameters = new AppRTCClient.SignalingParameters(iceServers);
	}

	// Create Peer Connection
	public void createPeerConnection(Context context, EglBase.Context renderEGLContext, SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
        Timber.d("");

        peerConnectionClient = PeerConnectionClient.getInstance();

		boolean useCamera2 = parameter.useCamera2;

		boolean accelerateCapture = parameter.captureToTexture;

        // A start bitrate of 0 is passed through unchanged; no value from the parameter object
        // affects it.
        int videoStartBitrate = 0;
        // useVP9 true gives "VP9", and any other value gives "VP8"; the audio codec is always
        // OPUS.
        String videoCodec = parameter.useVP9 ? "VP9" : "VP8";
        String audioCodec = "OPUS";
        boolean disableBuiltInAEC = parameter.disableBuiltInAEC;
        boolean disableBuiltInAGC = parameter.disableBuiltInAGC;
        boolean disableBuiltInNS = parameter.disableBuiltInNS;

		Timber.d("WebRTCConfig:useCamera2=" + useCamera2);
		Timber.d("WebRTCConfig:captureToTexture=" + accelerateCapture);
		Timber.d("WebRTCConfig:videoWidth=" + parameter.videoWidth);
		Timber.d("WebRTCConfig:videoHeight=" + parameter.videoHeight);
		Timber.d("WebRTCConfig:videoFps=" + parameter.videoFps);
		Timber.d("WebRTCConfig:videoCodec=" + videoCodec);
		Timber.d("WebRTCConfig:useVideo=" + parameter.useVideo);
		Timber.d("WebRTCConfig:useAudio=" + parameter.useAudio);
		Timber.d("WebRTCConfig:disableBuiltInAEC=" + parameter.disableBuiltInAEC);
		Timber.d("WebRTCConfig:disableBuiltInAGC=" + parameter.disableBuiltInAGC);
		Timber.d("WebRTCConfig:disableBuiltInNS=" + parameter.disableBuiltInNS);

		// Arguments are positional, so their order must match the client's constructor; the
		// literal false, true and 0 values are fixed here and not taken from the parameter object.
		peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(parameter.useAudio, parameter.useVideo, false,
				useCamera2, parameter.videoWidth, parameter.videoHeight, parameter.videoFps, videoStartBitrate,
				videoCodec, true, accelerateCapture, 0, audioCodec, false, false,
                disableBuiltInAEC, disableBuiltInAGC, disableBuiltInNS, false);

		// The factory has to exist before the connection is created, and passing this registers
		// the handler to receive every client event.
		peerConnectionClient.createPeerConnectionFactory(context, peerConnectionParameters, this);
		peerConnectionClient.createPeerConnection(renderEGLContext, localRender, remoteRender, signalingParameters);
	}

	// Local Session String
	public String localSdp() {
		// Returns an empty string instead of null while no local description exists yet.
		SessionDescription sdp = peerConnectionClient.getLocalDescription();
		return sdp == null ? "" : sdp.description;
	}

	/**
	 * meta is put into a regular expression unescaped, so characters such as "." or "+" act as
	 * regex syntax; because matches() must cover the whole text and ".*" does not cross line
	 * breaks, text spanning several lines does not match.
	 */
	private boolean isMatch(String meta, String text) {
		if (text.matches(".*" + meta + ".*")) {
			return true;
		}
		return false;
	}

	// Set Remote Answer Session Description
	public void setRemoteAnswerDescription(String message) {

		Timber.d(message);

		if (peerConnectionClient != null) {
			// Wraps the raw SDP as an answer; when there is no client the call is silently
			// ignored.
			SessionDescription remoteSession = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), message);
			peerConnectionClient.setRemoteDescription(remoteSession);
		}
	}

	// Set Remote Offer Session Description
	public void setRemoteOfferDescription(String message) {

        Timber.d("");

		if (peerConnectionClient != null) {
			// Same as the answer path, but the SDP is typed as an offer.
			SessionDescription remoteSession = new SessionDescription(SessionDescription.Type.fromCanonicalForm("offer"), message);
			peerConnectionClient.setRemoteDescription(remoteSession);
		}
	}

	public void stopVideo() {
        Timber.d("");

		if (peerConnectionClient != null) {
			peerConnectionClient.stopVideoSource();
		}
	}

    public void startVideo() {
        Timber.d("");

        if (peerConnectionClient != null) {
            peerConnectionClient.startVideoSource();
        }
    }

    // Disconnect
	public void disconnect() {
        Timber.d("");

		// Closing and then clearing the reference makes a second disconnect a no-op.
		if (peerConnectionClient != null) {
			peerConnectionClient.close();
			peerConnectionClient = null;
		}
		// Swapping in the no-op delegate cuts off any events the closing client still sends.
		delegate = new NullDelegate();
	}

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        Timber.d("" + sdp.type);

        // An OFFER reports true, and any other type, such as an answer, reports false.
        if (sdp.type == SessionDescription.Type.OFFER) {
            delegate.webRTCMediaHandlerDidCreateSessionDescription(true);
        } else {
            delegate.webRTCMediaHandlerDidCreateSessionDescription(false);
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        Timber.d("");

        // Candidates are sorted by media id; any other id is dropped, and a null sdpMid would
        // throw.
        if (candidate.sdpMid.equals("audio")) {
            myAudioCandidates.add(candidate);
        }
        if (candidate.sdpMid.equals("video")) {
            myVideoCandidates.add(candidate);

        }
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        Timber.d("");
    }

    @Override
    public void onIceConnected() {
        Timber.d("");
    }

    @Override
    public void onIceDisconnected() {
        Timber.d("");
		// Both ICE disconnection and connection closing are reported as a disconnect, each with
		// its own end code.
		delegate.webRTCMediaHandlerDidDisconnect(WebRTCConfig.ESWebRTCEndCode.MediaIceDisconnected);
    }

    @Override
    public void onPeerConnectionClosed() {
        Timber.d("");
		delegate.webRTCMediaHandlerDidDisconnect(WebRTCConfig.ESWebRTCEndCode.MediaPeerConnectionClosed);
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {
        Timber.d("");
    }

    @Override
    public void onPeerConnectionError(final String description) {
        Timber.d("");
		// The error text is only logged; the delegate receives just the failure code.
		delegate.webRTCMediaHandlerDidFailToConnect(WebRTCConfig.ESWebRTCEndCode.MediaConnectionFailure);
    }

    /**
     * Plain serializable holder with package-private fields; a null stunServer means no ICE server
     * is configured.
     */
    public static class WebRTCMediaParameter implements Serializable {

        boolean useCamera2 = false;
        boolean captureToTexture = false;
        int videoFps = 0;
        boolean useVideo = false;
        boolean useAudio = false;
        boolean useVP9 = false;
        int videoWidth = 0;
        int videoHeight = 0;
        boolean disableBuiltInAEC = false;
        boolean disableBuiltInAGC = false;
        boolean disableBuiltInNS = false;
        String stunServer = null;

        public WebRTCMediaParameter() {
        }

        /**
         * Parameter order differs from field order: stunServer comes between videoHeight and the
         * disableBuiltIn flags.
         */
        public WebRTCMediaParameter(boolean useCamera2,
                                    boolean captureToTexture,
                                    int videoFps,
                                    boolean useVideo,
                                    boolean useAudio,
                                    boolean useVP9,
                                    int videoWidth,
                                    int videoHeight,
                                    String stunServer,
                                    boolean disableBuiltInAEC,
                                    boolean disableBuiltInAGC,
                                    boolean disableBuiltInNS) {
            this.useCamera2 = useCamera2;
            this.captureToTexture = captureToTexture;
            this.videoFps = videoFps;
            this.useVideo = useVideo;
            this.useAudio = useAudio;
            this.useVP9 = useVP9;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.stunServer = stunServer;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
        }
    }

    @Override
	public void didCreatePeerConnection() {
        Timber.d("");

        if (peerConnectionClient != null) {
            peerConnectionClient.createOffer();
        }
	}

    @Override
	public void didRTCICEGatheringComplete() {
        Timber.d("");

		delegate.webRTCMediaHandlerDidRTCICEGatheringComplete();
	}

    @Override
	public void didAddRemoteStream() {
        Timber.d("");

		delegate.webRTCMediaHandlerDidAddRemoteStream();
	}

    @Override
	public void onCreateSessionFailure(String description) {
        Timber.d("");

		// Failures to create and failures to set a session description reach the delegate with
		// separate end codes.
		delegate.webRTCMediaHandlerDidFailToConnect(WebRTCConfig.ESWebRTCEndCode.MediaCreateSessionFailure);
	}

    @Override
	public void onSetSessionFailure(String description) {
        Timber.d("");

		delegate.webRTCMediaHandlerDidFailToConnect(WebRTCConfig.ESWebRTCEndCode.MediaSetSessionFailure);
	}

	/**
	 * Callbacks the owner implements to receive media events; they are all called from the client
	 * event methods above.
	 */
	public interface WebRTCMediaHandlerDelegate {

		public void webRTCMediaHandlerDidCreateSessionDescription(boolean isOffer);

		public void webRTCMediaHandlerDidRTCICEGatheringComplete();

		public void webRTCMediaHandlerDidFailToConnect(WebRTCConfig.ESWebRTCEndCode code);

		public void webRTCMediaHandlerDidDisconnect(WebRTCConfig.ESWebRTCEndCode code);

		public void webRTCMediaHandlerDidAddRemoteStream();
	}

	private class NullDelegate implements WebRTCMediaHandlerDelegate {

        @Override
		public void webRTCMediaHandlerDidCreateSessionDescription(boolean isOffer) {
		}

        @Override
		public void webRTCMediaHandlerDidRTCICEGatheringComplete() {
		}

        @Override
		public void webRTCMediaHandlerDidFailToConnect(WebRTCConfig.ESWebRTCEndCode code) {
		}

        @Override
		public void webRTCMediaHandlerDidDisconnect(WebRTCConfig.ESWebRTCEndCode code) {
		}

        @Override
		public void webRTCMediaHandlerDidAddRemoteStream() {
		}
	}
}
