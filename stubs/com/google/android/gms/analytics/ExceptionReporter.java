// Stand-in for Google Analytics v4 (play-services-analytics, not served here): hits are logged to
// logcat only; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Sends an uncaught exception to the tracker as a fatal exception hit, then hands it on. */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // With no parser set, this stub uses the throwable's toString and ignores the context,
        // while the real reporter falls back to a StandardExceptionParser built from that context.
        String description = exceptionParser != null
                ? exceptionParser.getDescription(thread != null ? thread.getName() : null, throwable)
                : String.valueOf(throwable);
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", description);
        hit.put("&exf", "1");
        tracker.send(hit);
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
