/*
 * Stand-in for the WebRTC media engine (served only as native code for Android devices, which no
 * JVM here loads; a media engine is not rebuilt). A session description.
 */
package org.webrtc;

public class SessionDescription {

    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase();
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase());
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
