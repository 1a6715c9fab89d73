/*
 * The app's client of the messaging service: the context whose package version its calls report.
 */
package unnamed;

import android.content.Context;

public final class MessagingClient {
    public final Context context;

    public MessagingClient(Context context) {
        this.context = context;
    }
}
