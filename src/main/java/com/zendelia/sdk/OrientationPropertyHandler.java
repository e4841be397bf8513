/*
 * Applies an ad's orientation properties to the hosting Activity; adManager.context must be that
 * Activity, since it is cast to one. Properties start as free rotation with nothing forced.
 * setOrientationProperties stores new values and applies them at once only after
 * setDirectlyApplyChanges(true); otherwise applyScreenOrientation must be called. The first lock
 * saves the Activity's own requested orientation, and resetScreenOrientation restores it.
 */
package com.zendelia.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Surface;

public class OrientationPropertyHandler {

    // reference to adManager
    private final YocAdManager adManager;

    // orientation properties
    private String forcedOrientation;
    private boolean allowOrientationChange;
    private int savedOrientation;
    private boolean directlyApplyChanges;

    public OrientationPropertyHandler(final YocAdManager adManager) {
        this.adManager = adManager;
        this.resetProperties();
    }

    public void refresh() {
        this.resetProperties();
    }

    private void resetProperties() {
        forcedOrientation = "none";
        allowOrientationChange = true;
        // -999 marks that no orientation has been saved yet. refresh restores the marker, so the
        // next apply saves the Activity's orientation again.
        savedOrientation = -999;
        directlyApplyChanges = false;
    }

    public void setOrientationProperties(final boolean allowOrientationChange, final String forcedOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forcedOrientation = forcedOrientation;
        if (this.directlyApplyChanges) {
            applyScreenOrientation();
        }
    }

    public void setDirectlyApplyChanges(final boolean b) {
        directlyApplyChanges = b;
    }

    public void applyScreenOrientation() {
        // allow orientation change and not orientation is forced
        if (allowOrientationChange && forcedOrientation.equals("none")) {
            // Reached only for free rotation with "none". A forcedOrientation other than portrait
            // or landscape falls through and locks the current orientation, even when changes are
            // allowed.
            return;
        }

        // get activity
        final Activity activity = (Activity) adManager.context;

        // save the previous orientation if still set to default
        if (savedOrientation == -999) {
            // Saved only once, so later applies keep the first value and a reset returns to what
            // the Activity had before any lock.
            savedOrientation = activity.getRequestedOrientation();
        }

        // if orientation forced
        if (forcedOrientation.equals("portrait")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        } else if (forcedOrientation.equals("landscape")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return;
        }

        // if orientation not forced, but changes not allowed, then depending on current orientation either go with portrait or landscape
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // true if the device's natural orientation is portrait
        final boolean isNaturalPortrait = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && (dm.heightPixels > dm.widthPixels))
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && (dm.heightPixels < dm.widthPixels));

        // lock the current orientation
        int lockedRotation;
        // Example: a phone held sideways at ROTATION_90 reports 1920 by 1080 pixels; height is
        // less than width, so it counts as natural portrait and is locked to
        // SCREEN_ORIENTATION_LANDSCAPE. A tablet at ROTATION_0 reporting 1280 by 800 is not
        // natural portrait and is also locked to landscape.
        switch (rotation) {
        case Surface.ROTATION_0:
            lockedRotation = isNaturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            break;
        case Surface.ROTATION_90:
            lockedRotation = isNaturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            break;
        case Surface.ROTATION_180:
            lockedRotation = isNaturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            break;
        case Surface.ROTATION_270:
            lockedRotation = isNaturalPortrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            break;
        default:
            // A rotation value outside the four Surface constants releases the lock with
            // UNSPECIFIED.
            lockedRotation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            break;
        }

        activity.setRequestedOrientation(lockedRotation);
    }

    public void resetScreenOrientation() {
        // Does nothing if no lock was ever applied. The saved value is kept afterwards, so
        // repeated calls restore the same orientation.
        if (savedOrientation != -999) {
            final Activity activity = (Activity) adManager.context;
            activity.setRequestedOrientation(savedOrientation);
        }
    }
}
