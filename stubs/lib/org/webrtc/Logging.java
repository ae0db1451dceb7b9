/*
 * Stand-in for the WebRTC media engine (served only as native code for Android devices, which no
 * JVM here loads; a media engine is not rebuilt). Logging settings are kept and otherwise ignored.
 */
package org.webrtc;

import java.util.EnumSet;

public class Logging {

    public enum TraceLevel { TRACE_NONE, TRACE_ALL }

    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    static Severity severity = Severity.LS_NONE;

    public static void enableTracing(String path, EnumSet<TraceLevel> levels) {
    }

    public static void enableLogToDebugOutput(Severity level) {
        severity = level;
    }
}
