// Stand-in for Google Analytics v4 (play-services-analytics, not served here): hits are logged to
// logcat only; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&ate", enabled ? "1" : "0");
    }

    /** Reporting goes through an ExceptionReporter the caller installs; the flag is only kept. */
    public void enableExceptionReporting(boolean enabled) {
        fields.put("&exr", enabled ? "1" : "0");
    }

    public void enableAutoActivityTracking(boolean enabled) {
        // The flag is only recorded as a field sent with every hit, while the real tracker sends a
        // screen view itself as each activity starts.
        fields.put("&aat", enabled ? "1" : "0");
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d("GoogleAnalytics", "Hit " + hit);
    }
}
