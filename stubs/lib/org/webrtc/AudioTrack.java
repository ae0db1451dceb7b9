/*
 * Stand-in for the WebRTC media engine (served only as native code for Android devices, which no
 * JVM here loads; a media engine is not rebuilt). An audio track, taken from the microphone for a local stream.
 */
package org.webrtc;

public class AudioTrack {
    private final String id;

    public AudioTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
