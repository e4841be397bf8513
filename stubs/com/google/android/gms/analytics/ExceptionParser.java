// Stand-in for Google Analytics v4 (play-services-analytics, not served here): hits are logged to
// logcat only; nothing is sent anywhere.
package com.google.android.gms.analytics;

public interface ExceptionParser {

    String getDescription(String threadName, Throwable throwable);
}
