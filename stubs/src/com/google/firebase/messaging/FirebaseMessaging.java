// Stand-in for Firebase com.google.firebase.messaging.FirebaseMessaging (firebase-messaging's closure is not served here).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** Drops the current token; the next one is handed to the app's FirebaseMessagingService.onNewToken. */
    public Task<Void> deleteToken() {
        synchronized (this) {
            token = null;
        }
        return new Task<>(null, null);
    }
}
