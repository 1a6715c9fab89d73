/*
 * The engine built by CallPluginHandler kind 9.
 */
package unnamed;

import android.content.Context;

public final class AlternateEngine extends Engine {
    public AlternateEngine(Context context, EngineConfig config) {
        super(context, config);
    }
}
