/*
 * Stand-in for Firebase Messaging's entry point: one instance per Firebase app, with tokenSwitch
 * (isOff() is true while token use through this API is turned off), the executor that token work
 * runs on, and the token service: a token is made on first request and kept until deleted.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.PendingTask;
import unnamed.TaskSource;

public class FirebaseMessaging {
    private static final HashMap<Object, FirebaseMessaging> instances = new HashMap<>();
    public final Switch tokenSwitch = new Switch();
    public Executor executor = Executors.newSingleThreadExecutor();
    private String token;

    public static synchronized FirebaseMessaging getInstance(Object app) {
        FirebaseMessaging messaging = instances.get(app);
        if (messaging == null) {
            messaging = new FirebaseMessaging();
            instances.put(app, messaging);
        }
        return messaging;
    }

    /** The current token, made on first request. */
    public synchronized String blockingGetToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Deletes the token on the executor; the task succeeds once it is gone. */
    public PendingTask deleteToken() {
        TaskSource source = new TaskSource();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseMessaging.this) {
                    token = null;
                }
                source.setResult(null);
            }
        });
        return source.task;
    }

    public static final class Switch {
        public volatile boolean off;

        public boolean isOff() {
            return off;
        }
    }
}
