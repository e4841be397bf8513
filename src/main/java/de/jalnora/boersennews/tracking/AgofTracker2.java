/*
 * Sends a screen view to the IOL session, keyed only by the category.
 */
package de.jalnora.boersennews.tracking;

import de.daltalix.lib.IOLEventType;
import de.daltalix.lib.IOLSession;

/**
 * The IOMb measurement beside the IVW one of {@link AgofTracker}: a screen view counted by its
 * category alone.
 */
public class AgofTracker2 {

    public void trackScreen(String category) {
        // Logs a ViewAppeared event with the category and null as the last argument.
        IOLSession.logEvent(IOLEventType.ViewAppeared, category, null);
    }
}
