/*
 * The binder that accept hands to the messaging service for its answer. Transaction 1 carries,
 * after this binder's interface token, a status code: 0 is followed by the result bundle, which
 * completes the call's CompletionSource; any other code by a message, which fails it with a
 * StatusException.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class CallbackBinder extends Binder {
    public static final String DESCRIPTOR = "unnamed.CallbackBinder";

    private final CompletionSource completion;

    /** The client is the one whose call this answers; the answer needs only the completion. */
    public CallbackBinder(MessagingClient client, CompletionSource completion) {
        super(DESCRIPTOR);
        this.completion = completion;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int statusCode = data.readInt();
        if (statusCode == 0) {
            completion.setResult(data.readBundle(Bundle.class.getClassLoader()));
        } else {
            completion.setError(new StatusException(new Status(statusCode, data.readString())));
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
