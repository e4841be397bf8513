/*
 * Lets a screen supply its own ScreenConfig for Tracker and AgofTracker to report.
 */
package de.jalnora.boersennews.tracking;

import android.content.Context;

public interface TrackableScreen {

    public ScreenConfig getScreenConfig(Context context);

}
