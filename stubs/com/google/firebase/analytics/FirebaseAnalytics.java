// Stand-in for Firebase Analytics (firebase-analytics, not served here): events are logged to
// logcat only; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Any name is accepted here, while the real logEvent drops events whose names are reserved
        // or not valid, for example names longer than 40 characters.
        Log.d("FirebaseAnalytics", "Event " + name + " " + params);
    }

    public static class Event {

        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }

    public static class Param {

        public static final String AD_SOURCE = "ad_source";
        public static final String CONTENT = "content";
        public static final String ITEM_NAME = "item_name";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";

        private Param() {
        }
    }
}
