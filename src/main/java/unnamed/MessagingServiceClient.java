/*
 * The client of the messaging service: gives accept the service's proxy over the bound binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class MessagingServiceClient extends BaseGmsClient {
    public MessagingServiceClient(IBinder service) {
        super(service);
    }

    @Override
    protected IInterface createServiceInterface(IBinder service) {
        return new MessagingServiceProxy(service);
    }
}
