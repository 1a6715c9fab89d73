/*
 * A media engine bound to a context and built with a config; see DefaultEngine and AlternateEngine.
 */
package unnamed;

import android.content.Context;

public abstract class Engine {
    public final Context context;
    public final EngineConfig config;

    protected Engine(Context context, EngineConfig config) {
        this.context = context;
        this.config = config;
    }
}
