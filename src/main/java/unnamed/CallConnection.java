/*
 * A call's Connection in telecom, with the handlers made for the call: telecom's answer runs the
 * answer handler; its disconnect, reject and abort the disconnect handler; hold the set-inactive
 * handler and unhold the set-active handler.
 */
package unnamed;

import android.telecom.Connection;
import android.telecom.DisconnectCause;

public final class CallConnection extends Connection {
    private final CallContextTask onAnswer;
    private final CallHolderTask onDisconnect;
    private final HandleTask onSetActive;
    private final HandleTask onSetInactive;

    public CallConnection(CallContextTask onAnswer, CallHolderTask onDisconnect, HandleTask onSetActive,
            HandleTask onSetInactive) {
        this.onAnswer = onAnswer;
        this.onDisconnect = onDisconnect;
        this.onSetActive = onSetActive;
        this.onSetInactive = onSetInactive;
    }

    @Override
    public void onAnswer() {
        onAnswer.run();
    }

    @Override
    public void onDisconnect() {
        onDisconnect.run();
    }

    @Override
    public void onReject() {
        onDisconnect.run();
    }

    @Override
    public void onAbort() {
        onDisconnect.run();
    }

    @Override
    public void onHold() {
        onSetInactive.run();
    }

    @Override
    public void onUnhold() {
        onSetActive.run();
    }

    /** Disconnects and destroys the call's Connection, if it has one, once the app has ended the call. */
    public static void end(String handle, CallEndReason reason) {
        CallConnection connection = CallConnectionService.connections.remove(handle);
        if (connection == null) {
            return;
        }
        connection.setDisconnected(new DisconnectCause(switch (reason) {
            case Remote -> DisconnectCause.REMOTE;
            case Missed -> DisconnectCause.MISSED;
            case Local -> DisconnectCause.LOCAL;
        }));
        connection.destroy();
    }
}
