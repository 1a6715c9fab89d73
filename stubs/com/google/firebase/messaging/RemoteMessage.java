/*
 * Stand-in for Firebase's delivered push: bundle holds the intent's extras, data the string data
 * map built from them on first use.
 */
package com.google.firebase.messaging;

import android.os.BaseBundle;

import java.util.Map;

public final class RemoteMessage {
    public final BaseBundle bundle;
    public Map<String, String> data;

    public RemoteMessage(BaseBundle bundle) {
        this.bundle = bundle;
    }
}
