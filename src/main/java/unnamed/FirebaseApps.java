/*
 * The Firebase apps of this process. The default app is made on first use from the Firebase
 * options in the string resources (read by name); without them, as in this build, there is none.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApps {
    private static final ArrayList apps = new ArrayList();

    public static synchronized List apps() {
        Context context = CallBridge.appContext;
        if (apps.isEmpty() && context != null) {
            MediaCodecAdapter strings = new MediaCodecAdapter(context, 0);
            String appId = strings.getStringByName("google_app_id");
            if (appId != null) {
                apps.add(new AppHandle(new AppOptions(appId, strings.getStringByName("google_api_key"),
                        strings.getStringByName("project_id"))));
            }
        }
        return apps;
    }

    public static AppHandle defaultApp() {
        return (AppHandle) apps().get(0);
    }
}
