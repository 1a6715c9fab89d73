/*
 * Permission check of the application, as the platform answers it (0 when granted).
 */
package unnamed;

import android.content.Context;

public final class Permissions {
    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
