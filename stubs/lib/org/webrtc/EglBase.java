/*
 * Stand-in for the WebRTC media engine (served only as native code for Android devices, which no
 * JVM here loads; a media engine is not rebuilt). No rendering: only the context type.
 */
package org.webrtc;

public interface EglBase {
    interface Context {
    }
}
