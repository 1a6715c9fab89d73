/*
 * Sends request bundles to the other side's messenger and completes each request's task with the
 * bundle that answers it. The other side is a MediaCodecAdapter built from its binder: a Messenger
 * in handle, or else a CompatMessenger in state. Each request goes out with a new id under
 * ID_KEY and replyTo set to a messenger on the main looper; an answer carrying the same id
 * completes that request.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class MessengerRequests extends RequestRegistry {
    public static final String ID_KEY = "request_id";

    private final MediaCodecAdapter target;
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), this::answer));
    private int nextId;

    public MessengerRequests(MediaCodecAdapter target) {
        this.target = target;
    }

    /** Sends a copy of request with its id; a failed send fails the returned task at once. */
    public PendingTask send(Bundle request) {
        CompletionSource completion = new CompletionSource();
        String id;
        synchronized (pending) {
            id = Integer.toString(nextId++);
            pending.put(id, completion);
        }
        Bundle data = new Bundle(request);
        data.putString(ID_KEY, id);
        Message message = Message.obtain();
        message.setData(data);
        message.replyTo = replyTo;
        try {
            if (target.handle != null) {
                ((Messenger) target.handle).send(message);
            } else {
                ((CompatMessenger) target.state).send(message);
            }
        } catch (RemoteException e) {
            synchronized (pending) {
                pending.remove(id);
            }
            completion.setError(e);
        }
        return completion.task;
    }

    private boolean answer(Message message) {
        Bundle data = message.getData();
        CompletionSource completion;
        synchronized (pending) {
            completion = pending.remove(data.getString(ID_KEY));
        }
        if (completion != null) {
            completion.setResult(data);
        }
        return true;
    }
}
