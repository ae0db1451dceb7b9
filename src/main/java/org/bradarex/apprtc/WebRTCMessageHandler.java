/*
 * Declares the callback contract and data holder for a signaling message handler: a delegate
 * interface for offers, answers, error, start and stop codes and JSON options, a no-op
 * implementation of it, and a serializable parameter object. No message parsing or sending is done
 * in this class itself.
 */
package org.bradarex.apprtc;

import java.io.Serializable;

import org.json.JSONObject;

public class WebRTCMessageHandler {

    public interface WebRTCMessageHandlerDelegate {
		public void webRTCMessageHandlerDidReceiveOffer(String offer);
		public void webRTCMessageHandlerDidReceiveAnswer(String answer);
		public void webRTCMessageHandlerDidReceiveErrorCode(WebRTCConfig.ESWebRTCEndCode code, String message);
		public void webRTCMessageHandlerDidReceiveOption(JSONObject message);
		public void webRTCMessageHandlerDidReceiveStopCode(int code);
		public void webRTCMessageHandlerDidReceiveStartCode(int code);
	}

    /**
     * Public and static, so outside code can use it as a default delegate that ignores every
     * message.
     */
    public static class NullDelegate implements WebRTCMessageHandlerDelegate {
        @Override
		public void webRTCMessageHandlerDidReceiveOffer(String offer) {
		}

        @Override
        public void webRTCMessageHandlerDidReceiveAnswer(String answer) {
        }

        @Override
		public void webRTCMessageHandlerDidReceiveErrorCode(WebRTCConfig.ESWebRTCEndCode code, String message) {
		}
		
        @Override
		public void webRTCMessageHandlerDidReceiveOption(JSONObject message) {
		}

        @Override
        public void webRTCMessageHandlerDidReceiveStartCode(int code) {
        }
		
        @Override
		public void webRTCMessageHandlerDidReceiveStopCode(int code) {
		}
	}

    /**
     * Serializable settings bag with package-private fields; the no-argument constructor leaves
     * the strings empty, userType null and both arrays null.
     */
    public static class WebRTCMessageParameter implements Serializable {

        String url = "";
        String localName = "";

        String authorizationCode = "";
        String peerName = "";
        String roomId = "";
        String peepId = "";

        int localBandwidth = 0;
        /**
         * The two arrays are independent fields and nothing here checks that their lengths agree.
         */
        int remoteBandwidths[] = null;
        String remoteBandwidthsString[] = null;

        String userType;

        public WebRTCMessageParameter() {
        }

        public WebRTCMessageParameter(String url,
                                      String localName,
                                      String authorizationCode,
                                      String peerName,
                                      String roomId,
                                      String peepId,
                                      int localBandwidth,
                                      int[] remoteBandwidths,
                                      String[] remoteBandwidthsString,
                                      String userType) {
            this.url = url;
            this.localName = localName;
            this.authorizationCode = authorizationCode;
            this.peerName = peerName;
            this.roomId = roomId;
            this.peepId = peepId;
            this.localBandwidth = localBandwidth;
            // The arrays are stored by reference, so later changes the caller makes to them show
            // through here.
            this.remoteBandwidths = remoteBandwidths;
            this.remoteBandwidthsString = remoteBandwidthsString;
            this.userType = userType;
        }
    }
}
