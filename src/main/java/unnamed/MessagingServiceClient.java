/*
 * The client of the messaging service: gives accept the service's proxy over the bound binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class MessagingServiceClient extends com.google.android.gms.common.internal.a {
    public MessagingServiceClient(IBinder service) {
        super(service);
    }

    @Override
    protected IInterface createServiceInterface(IBinder service) {
        return new MessagingServiceProxy(service);
    }
}
