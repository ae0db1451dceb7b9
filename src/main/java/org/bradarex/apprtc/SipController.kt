/*
 * Coordinates one call as the delegate of both a media handler and a SIP message handler.
 * beginTalk builds fresh audio, media and message objects. Message callbacks feed remote SDP and
 * start/stop signals into the media handler. Media callbacks decide when the local SDP goes out as
 * an offer or answer, gated by two flags that must both be set. endTalkWithEndCode tears
 * everything down at most once under didEndTalk and then drops the listener.
 */
package org.bradarex.apprtc

import android.content.Context
import org.json.JSONObject
import timber.log.Timber

/**
 * Drives a SIP call: sets up audio, WebRTC media and the SIP message channel,
 * and reports talk, stream and end events to [OnControllerEvent].
 */
class SipController(
        private val context: Context,
        private val mediaParameter: WebRTCMediaHandler.WebRTCMediaParameter,
        val messageParameter: SipMessageHandler.WebRTCSipMessageParameter,
        private val callInfo: WebRTCAppInfo,
        caller: OnControllerEvent
) : WebRTCMessageHandler.WebRTCMessageHandlerDelegate, WebRTCMediaHandler.WebRTCMediaHandlerDelegate {

	/**
	 * Cleared after onEnd, so the caller gets no events once the talk has ended.
	 */
	private var onControllerEvent: OnControllerEvent? = caller

	private var audioManager: AppRTCAudioManager? = null

	private var messageHandler: SipMessageHandler? = null
	private var mediaHandler: WebRTCMediaHandler? = null

	/**
	 * This flag and the next are set only by media callbacks and are never cleared, not even by
	 * beginTalk. Together they decide when sendMessage runs.
	 */
	private var didRTCICEGatheringComplete = false
	private var didCreateSessionDescription = false
	/**
	 * Once true, both beginTalk and endTalkWithEndCode return at once, so this controller cannot
	 * be started again after ending.
	 */
	private var didEndTalk = false
	/**
	 * Always false, so a socket close after a description exists is only logged.
	 */
	private val disconnectOnSipScoketClosed = false

	/**
	 * Reads false when no audio manager exists, as before beginTalk or after the end.
	 */
	val isSpeakerOn: Boolean
		get() = audioManager?.isSpeakerphoneOn ?: false

	interface OnControllerEvent {
		fun onTalk()
		fun onEnd()
		fun onAddStream()
	}

	/**
	 * Shares the instance lock with endTalkWithEndCode, so setup and teardown do not interleave
	 * across threads.
	 */
	@Synchronized
	fun beginTalk() {
		Timber.i("{${callInfo.logId}} beginTalk")

		if (didEndTalk) {
			Timber.d("{${callInfo.logId}} didEndTalk = YES")
			return
		}

		// Any object left from an earlier beginTalk is closed before it is replaced, so repeated
		// calls do not keep the old audio, media or socket objects open.
		if (audioManager != null) {
			audioManager?.close()
		}

		audioManager = AppRTCAudioManager.create(context, false) {
			onAudioManagerChangedState()
		}
		audioManager?.init()


		if (mediaHandler != null) {
			mediaHandler?.disconnect()
		}
		mediaHandler = WebRTCMediaHandler(this)
		mediaHandler?.initialize(mediaParameter)

		if (messageHandler != null) {
			messageHandler?.close()
		}
		messageHandler = SipMessageHandler(this)
		// The channel opens after the media handler exists, so start codes and SDP that arrive on
		// it find a media handler to act on.
		messageHandler?.open(messageParameter, false)

		onControllerEvent?.onTalk()
	}

	private fun endTalkWithEndCode(code: WebRTCConfig.ESWebRTCEndCode) {
		endTalkWithEndCode(code, null)
	}

	@Synchronized
	fun endTalkWithEndCode(code: WebRTCConfig.ESWebRTCEndCode, message: String?) {
		Timber.i("{${callInfo.logId}} endTalkWithEndCode")

		if (didEndTalk) {
			Timber.d("{${callInfo.logId}} didEndTalk = YES")
			return
		}

		Timber.d("{${callInfo.logId}} didEndTalk = NO")
		// Set before teardown, so any callback that disconnect or close fires on this thread
		// re-enters the lock and returns early.
		didEndTalk = true

		Timber.i("{${callInfo.logId}} endTalkWithEndCode=" + code
				+ ",message+" + message)

		mediaHandler?.disconnect()
		mediaHandler = null

		messageHandler?.close()
		messageHandler = null

		audioManager?.close()
		audioManager = null

		// The listener hears onEnd once before it is dropped.
		onControllerEvent?.onEnd()
		onControllerEvent = null
	}

	fun setSpeaker(isSpeaker: Boolean) {
		// Has no effect before beginTalk or after the end, when audioManager is null.
		audioManager?.isSpeakerphoneOn = isSpeaker
	}

	private fun onAudioManagerChangedState() {
		Timber.d("{${callInfo.logId}}")
	}

	// WebRTCMediaHandlerDelegate

	override fun webRTCMediaHandlerDidDisconnect(code: WebRTCConfig.ESWebRTCEndCode) {
		Timber.i("{${callInfo.logId}} $code")

		when (code) {
			// An ICE disconnect alone does not end the talk
			WebRTCConfig.ESWebRTCEndCode.MediaIceDisconnected -> {
				Timber.i("{${callInfo.logId}} $code")
			}
			else -> endTalkWithEndCode(code)
		}
	}

	override fun webRTCMediaHandlerDidFailToConnect(code: WebRTCConfig.ESWebRTCEndCode) {
		Timber.i("{${callInfo.logId}} $code")

		endTalkWithEndCode(code)
	}

	override fun webRTCMediaHandlerDidRTCICEGatheringComplete() {
		Timber.i("{${callInfo.logId}}")

		didRTCICEGatheringComplete = true

		// The offer goes out once both ICE gathering and the session description are done
		if (didCreateSessionDescription) {
			// Reached when the description came first; this path always sends an offer.
			sendMessage(true)
		}
	}

	override fun webRTCMediaHandlerDidCreateSessionDescription(isOffer: Boolean) {
		Timber.i("{${callInfo.logId}} isOffer:$isOffer")
		didCreateSessionDescription = true

		// An answering side's description goes out as an answer, not an offer
		if (didRTCICEGatheringComplete) {
			sendMessage(isOffer)
		}
	}

	override fun webRTCMediaHandlerDidAddRemoteStream() {
		Timber.i("{${callInfo.logId}}")

		onControllerEvent?.onAddStream()
	}

	// WebRTCMessageHandlerDelegate
	override fun webRTCMessageHandlerDidReceiveStartCode(code: Int) {
		Timber.i("{${callInfo.logId}}")
		// A start code makes the media handler build its peer connection, and the code value is
		// ignored.
		mediaHandler?.createPeerConnection(context, null, null, null)
	}

	override fun webRTCMessageHandlerDidReceiveStopCode(code: Int) {
		Timber.i("{${callInfo.logId}}")
		endTalkWithEndCode(WebRTCConfig.ESWebRTCEndCode.ESWebRTCEndForNormal)
	}

	override fun webRTCMessageHandlerDidReceiveErrorCode(code: WebRTCConfig.ESWebRTCEndCode, message: String?) {
		Timber.d("{${callInfo.logId}} $code")
		Timber.d("{${callInfo.logId}} {$message}")

		// A socket close before any session description ends the call. After one exists, the media
		// session is left running.
		if (code == WebRTCConfig.ESWebRTCEndCode.MessageSocketCLose) {
			Timber.i("{${callInfo.logId}} websocket closed...")

			if (!didCreateSessionDescription) {
				Timber.i("{${callInfo.logId}} endTalk!!! (not didStartTalk)")

				endTalkWithEndCode(code, message)

				return
			} else if (disconnectOnSipScoketClosed) {
				Timber.i("{${callInfo.logId}} endTalk!!! ")

				endTalkWithEndCode(code, message)

				return
			}

			Timber.i("{${callInfo.logId}} not endTalk!!! ")

			return
		}

		endTalkWithEndCode(code, message)
	}

	override fun webRTCMessageHandlerDidReceiveOffer(sdpString: String) {
		Timber.i("{${callInfo.logId}}")

		Timber.d("{${callInfo.logId}} $sdpString")

		mediaHandler?.setRemoteOfferDescription(sdpString)

		// Replies at once with an answer built from whatever local SDP the media handler returns
		// at this point.
		sendMessage(false)
	}

	override fun webRTCMessageHandlerDidReceiveAnswer(sdpString: String) {
		Timber.i("{${callInfo.logId}}")

		Timber.d("{${callInfo.logId}} $sdpString")

		mediaHandler?.setRemoteAnswerDescription(sdpString)
	}

	override fun webRTCMessageHandlerDidReceiveOption(jsonObj: JSONObject) {
		Timber.i("{${callInfo.logId}}")
		Timber.d("{${callInfo.logId}} $jsonObj")
	}

	private fun sendMessage(isOffer: Boolean) {
		Timber.d("{${callInfo.logId}}")

		// Null when no media handler exists, and it is still passed on to the send call.
		val sdpString = mediaHandler?.localSdp()

		if (isOffer) {
			messageHandler?.sendOfferMessage(sdpString)
		} else {
			messageHandler?.sendAnswerMessage(sdpString)
		}
	}
}
