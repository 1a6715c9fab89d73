/*
 * The engine built by every CallPluginHandler kind but 9.
 */
package unnamed;

import android.content.Context;

public final class DefaultEngine extends Engine {
    public DefaultEngine(Context context, EngineConfig config) {
        super(context, config);
    }
}
