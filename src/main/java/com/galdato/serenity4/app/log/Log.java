/*
 * Static front for android.util.Log whose five methods forward to the platform logger only while
 * isEnabled is true.
 */
package com.galdato.serenity4.app.log;

/**
 * android.util.Log that writes only while logging is enabled (set by the Application from
 * R.bool.enable_logging).
 */
public class Log {

    /**
     * Starts false, so nothing is written until it is set to true.
     */
    public static boolean isEnabled = false;

    public static void d(String tag, String message) {
        if (isEnabled) {
            // String.valueOf turns a null message into the text "null" before it reaches the
            // platform logger.
            android.util.Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (isEnabled) {
            android.util.Log.e(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (isEnabled) {
            android.util.Log.i(tag, String.valueOf(message));
        }
    }

    public static void v(String tag, String message) {
        if (isEnabled) {
            android.util.Log.v(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        if (isEnabled) {
            android.util.Log.w(tag, String.valueOf(message));
        }
    }
}
