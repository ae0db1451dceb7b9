/*
 * Serializable holder of four public, nullable call fields.
 */
package org.bradarex.apprtc;

import java.io.Serializable;

public class WebRTCAppInfo implements Serializable {
    public String ccid;
    public Boolean isCaller;
    public Boolean isDmy;
    public String logId;
}
