// Stand-in for Firebase com.google.firebase.messaging.RemoteMessage (firebase-messaging's closure is not served here): reads a message from its intent extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }
        public String getBody() { return body; }
    }

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public String getFrom() { return bundle.getString("from"); }

    public String getMessageId() { return bundle.getString("google.message_id"); }

    /** The message's data: every string extra that is not a reserved google, gcm or from key. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object v = bundle.get(key);
            if (v instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) v);
            }
        }
        return Collections.unmodifiableMap(data);
    }

    /** The notification part, present when the message carries a notification title or body. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title", bundle.getString("gcm.n.title"));
        String body = bundle.getString("gcm.notification.body", bundle.getString("gcm.n.body"));
        if (title == null && body == null) return null;
        return new Notification(title, body);
    }
}
