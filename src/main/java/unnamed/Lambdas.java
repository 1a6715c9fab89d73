/*
 * Small functions, chosen by kind, and a helper that fails a token request.
 */
package unnamed;

import java.io.IOException;

public final class Lambdas implements ValueMapper {
    /** 8 (the only kind used) maps a track group's TrackFormat to its sample MIME type. */
    public final int kind;

    public Lambdas(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return ((TrackFormat) value).sampleMime;
    }

    /** Always throws an IOException with the given error text. */
    public static void fail(String error) throws IOException {
        throw new IOException(error);
    }
}
