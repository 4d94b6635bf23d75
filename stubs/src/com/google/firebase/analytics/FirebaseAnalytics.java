// Stand-in for Firebase com.google.firebase.analytics.FirebaseAnalytics (not served here): logs events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public static final class Event {
        public static final String VIEW_ITEM = "view_item";
        public static final String PURCHASE = "purchase";
        public static final String SEARCH = "search";
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String CONTENT_TYPE = "content_type";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String COUPON = "coupon";
        public static final String SEARCH_TERM = "search_term";
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
    }

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // Ignores the context, which Firebase uses to set up its instance.
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only writes the event to logcat and sends nothing, unlike Firebase Analytics.
        Log.i("FirebaseAnalytics", "Logging event: " + name + " " + (params != null ? params.toString() : "{}"));
    }
}
