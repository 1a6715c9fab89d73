/*
 * The ConnectionService that CallService's phone account names. Telecom asks it for the Connection
 * of each call the app places or adds; it hands back the CallConnection that CallService made for
 * that call, set up from the request as a self-managed VoIP call, dialing or ringing.
 */
package unnamed;

import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import java.util.concurrent.ConcurrentHashMap;

public final class CallConnectionService extends ConnectionService {
    /** The calls' Connections by call handle, from CallService.addCall until the app ends the call. */
    public static final ConcurrentHashMap<String, CallConnection> connections = new ConcurrentHashMap<>();

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle account, ConnectionRequest request) {
        return connect(request, true);
    }

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle account, ConnectionRequest request) {
        return connect(request, false);
    }

    private static Connection connect(ConnectionRequest request, boolean outgoing) {
        CallConnection connection = connections.get(request.getAddress().getSchemeSpecificPart());
        if (connection == null) {
            return Connection.createFailedConnection(new DisconnectCause(DisconnectCause.ERROR));
        }
        Bundle extras = request.getExtras();
        // An incoming call's extras may still be nested under the key they were added with.
        Bundle call = extras.containsKey(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS)
                ? extras.getBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS) : extras;
        connection.setConnectionProperties(Connection.PROPERTY_SELF_MANAGED);
        connection.setConnectionCapabilities(Connection.CAPABILITY_HOLD | Connection.CAPABILITY_SUPPORT_HOLD);
        connection.setAudioModeIsVoip(true);
        connection.setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
        connection.setVideoState(request.getVideoState());
        connection.setCallerDisplayName(call.getString("name"), TelecomManager.PRESENTATION_ALLOWED);
        if (outgoing) {
            connection.setDialing();
        } else {
            connection.setRinging();
        }
        return connection;
    }
}
