/*
 * Stand-in for Firebase's messaging service base class. A delivered push arrives as a start
 * intent whose string extras go to onMessageReceived as a RemoteMessage; an intent with the action
 * com.google.firebase.messaging.NEW_TOKEN hands its "token" extra to onNewToken. Both run on the
 * thread that delivers the intent.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A push was delivered. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** A new push token was issued. */
    public void onNewToken(String token) {
    }
}
