/*
 * What telecom is told of a call: the name shown, its address, its direction (1 incoming,
 * 2 outgoing) and its media type (1 audio, 2 video).
 */
package unnamed;

import android.net.Uri;

public final class CallDetails {
    public final String displayName;
    public final Uri address;
    public final int direction;
    public final int mediaType;

    /**
     * The last two arguments are slots the call site leaves at their defaults (no value, and the
     * mask 96 saying so); nothing is taken from them.
     */
    public CallDetails(String displayName, Uri address, int direction, int mediaType, Object unused,
            int defaults) {
        this.displayName = displayName;
        this.address = address;
        this.direction = direction;
        this.mediaType = mediaType;
    }
}
