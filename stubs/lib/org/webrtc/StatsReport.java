/*
 * Stand-in for the WebRTC media engine (served only as native code for Android devices, which no
 * JVM here loads; a media engine is not rebuilt). A stats report.
 */
package org.webrtc;

public class StatsReport {
    public final String id;

    public StatsReport(String id) {
        this.id = id;
    }
}
