/*
 * The block a call runs once telecom has it: the call gets its CallAudioManager (kept in its
 * CallHolder), whose routing starts, and then the caller's callback runs with that manager.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import kotlin.coroutines.Continuation;

public final class CallCallbackTask implements SuspendFunction2<Object, Continuation<Object>, Object> {
    private final CallHolder holder;
    private final Context context;
    private final String handle;
    private final SuspendFunction2 callback;

    public CallCallbackTask(CallHolder holder, Context context, String handle, SuspendFunction2 callback) {
        this.holder = holder;
        this.context = context;
        this.handle = handle;
        this.callback = callback;
    }

    /** Runs with the registered call's CallDetails as receiver. */
    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object details, Continuation<Object> caller) {
        Log.i("Talmelia", "telecom: call " + handle + " registered");
        CallAudioManager audio = new CallAudioManager(context, (CallDetails) details);
        holder.audio = audio;
        audio.start();
        return callback.invoke(audio, caller);
    }
}
