/*
 * The messaging service's interface on the client side: the remote binder that accept transacts
 * with.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class MessagingServiceProxy implements IInterface {
    public final IBinder remote;

    public MessagingServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
