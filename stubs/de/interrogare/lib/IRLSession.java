// Stand-in for the interrogare survey library's session API (de.interrogare.lib, not served here):
// no survey server is reached, so a session only tracks whether it runs.
package de.interrogare.lib;

import android.content.Context;

public final class IRLSession {

    private static String identifier;

    private static boolean running;

    private IRLSession() {
    }

    public static synchronized void initIRLSession(Context context, String identifier, boolean debugMode) {
        IRLSession.identifier = identifier;
    }

    /** Starts only after initIRLSession. */
    public static synchronized void startSession() {
        running = identifier != null;
    }

    public static synchronized void terminateSession() {
        running = false;
    }
}
