// Stand-in for the IOL measurement library's session API (de.daltalix.lib, whose bundled
// IOMb part lacks the classes to serve it): events are kept while a session runs; no measurement
// server is reached, so sending only clears them.
package de.daltalix.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class IOLSession {

    private static final List<String> EVENTS = new ArrayList<>();

    private static String offerIdentifier;

    private static boolean debugMode;

    private IOLSession() {
    }

    /** Starts a session for the given offer; a running one goes on. */
    public static synchronized void initIOLSession(Context context, String offerIdentifier, boolean debugMode) {
        IOLSession.offerIdentifier = offerIdentifier;
        IOLSession.debugMode = debugMode;
    }

    /** Logged only while a session runs. */
    public static synchronized void logEvent(IOLEventType type, String category, String comment) {
        if (offerIdentifier != null) {
            EVENTS.add(type + "/" + category + "/" + comment);
        }
    }

    public static synchronized void sendLoggedEvents() {
        if (debugMode) {
            Log.d("IOLSession", offerIdentifier + ": " + EVENTS.size() + " events");
        }
        EVENTS.clear();
    }

    /** Ends the session; events not sent are dropped. */
    public static synchronized void terminateSession() {
        EVENTS.clear();
        offerIdentifier = null;
    }
}
