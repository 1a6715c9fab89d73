/*
 * Stand-in for Firebase Messaging's entry point: one instance per Firebase app, with the switch d
 * (o() is true while token use through this API is turned off), the executor g that token work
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
    public final Switch d = new Switch();
    public Executor g = Executors.newSingleThreadExecutor();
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

    /** Deletes the token on g; the task succeeds once it is gone. */
    public PendingTask deleteToken() {
        TaskSource source = new TaskSource();
        g.execute(new Runnable() {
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

        public boolean o() {
            return off;
        }
    }
}
