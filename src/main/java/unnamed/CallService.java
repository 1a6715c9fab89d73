/*
 * The app's calls in Android's telecom: a self-managed phone account through which a call is
 * placed (outgoing) or added (incoming) with its address, video state and name. The account names
 * CallConnectionService, which hands telecom the call's Connection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import kotlin.coroutines.Continuation;

public final class CallService {
    public final PhoneAccountHandle account;
    private final TelecomManager telecom;

    public CallService(Context context) {
        account = new PhoneAccountHandle(new ComponentName(context, CallConnectionService.class), "talmelia");
        telecom = context.getSystemService(TelecomManager.class);
    }

    /**
     * Keeps connection for telecom to take, asks telecom to place or add the call (a missing
     * permission throws), then runs block with the call's details as its receiver and returns what
     * it returns.
     */
    @SuppressWarnings("unchecked")
    public Object addCall(CallDetails details, CallConnection connection, SuspendFunction2 block, Continuation<Object> caller) {
        CallConnectionService.connections.put(details.address.getSchemeSpecificPart(), connection);
        telecom.registerPhoneAccount(PhoneAccount.builder(account, "Talmelia")
                .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED | PhoneAccount.CAPABILITY_VIDEO_CALLING)
                .build());
        int video = details.mediaType == 2 ? VideoProfile.STATE_BIDIRECTIONAL : VideoProfile.STATE_AUDIO_ONLY;
        Bundle call = new Bundle();
        call.putString("name", details.displayName);
        Bundle extras = new Bundle();
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account);
        if (details.direction == 2) {
            extras.putInt(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, video);
            extras.putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, call);
            telecom.placeCall(details.address, extras);
        } else {
            extras.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS, details.address);
            extras.putInt(TelecomManager.EXTRA_INCOMING_VIDEO_STATE, video);
            extras.putBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS, call);
            telecom.addNewIncomingCall(account, extras);
        }
        return block.invoke(details, caller);
    }
}
