// Stand-in for Google Analytics v4 (play-services-analytics, not served here): hits are logged to
// logcat only; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource is not read: the stand-in tracker has nothing to configure. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
