/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging), whose servers cannot be had here:
 * getToken completes with this install's registration token, made once at random and kept.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            // Kept only in memory, so each process gets a new token, unlike FCM.
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }
}
