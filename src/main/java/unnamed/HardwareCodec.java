/*
 * One class, several kinds. Kind 21 is a codec registry: the codecs in use and the loudness
 * controller (none by default) they are offered to. Kind 27 is a call's audio plane, built from
 * its connection owner and request source. Any kind encodes an EventMessage, which is how
 * Encoders.DEFAULT_ENCODER (kind 0) serves the event transport.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class HardwareCodec {
    public final int kind;
    public Object codecs;
    public Object loudnessController;
    public ConnectionOwner host;
    public RequestSource requestSource;
    public boolean enabled;

    public HardwareCodec(int kind) {
        this.kind = kind;
        this.codecs = new HashSet<MediaCodec>();
    }

    public HardwareCodec(ConnectionOwner host, RequestSource requestSource, int kind, boolean enabled) {
        this.kind = kind;
        this.host = host;
        this.requestSource = requestSource;
        this.enabled = enabled;
    }

    /** Forgets the codec; one that was recorded is also taken from the loudness controller. */
    public void removeCodec(MediaCodec codec) {
        if (((HashSet) codecs).remove(codec) && loudnessController != null) {
            ((LoudnessCodecController) loudnessController).removeMediaCodec(codec);
        }
    }

    /** Writes the message's fields as one JSON object in UTF-8. */
    public void encode(EventMessage message, ByteArrayOutputStream stream) throws IOException {
        try {
            JSONObject json = new JSONObject().put("event", message.event).put("messageId", message.messageId);
            stream.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
