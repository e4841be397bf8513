/*
 * Sends screen views to IOLSession and to an AgofTracker2 instance. Two switches gate every call:
 * the track_ivw boolean resource and the user's AGOF setting in TrackerSettingsManager. The
 * resource flag is read once in the constructor, but the setting is checked again on every session
 * and screen call. Screen calls pass the category and creator strings from AgofConfig, and
 * trackWidgetUpdate wraps its single view in its own start and stop calls.
 */
package de.jalnora.boersennews.tracking;

import android.content.Context;

import de.daltalix.lib.IOLEventType;
import de.daltalix.lib.IOLSession;
import de.jalnora.boersennews.R;
import de.jalnora.boersennews.tracking.settings.TrackerSettingsManager;

public class AgofTracker {

    Context context;

    boolean isEnabled;

    AgofTracker2 iombTracker;

    public AgofTracker(Context context) {
        // A null context leaves the tracker disabled instead of throwing. Otherwise only the
        // application context is kept, so no activity is held.
        this.context = context != null ? context.getApplicationContext() : null;
        isEnabled = context != null && context.getResources().getBoolean(R.bool.track_ivw);

        initIOMBTracker();
    }

    public static AgofTracker with(Context context) {
        return new AgofTracker(context);
    }

    /**
     * The second tracker is created only when tracking is enabled, so each later use of
     * iombTracker sits behind an isEnabled check.
     */
    protected void initIOMBTracker() {
        if (isEnabled) {
            iombTracker = new AgofTracker2();
        }
    }

    public void startSession() {
        if (isEnabled && context != null && TrackerSettingsManager.getInstance(context).isAgofEnabled()) {
            try {
                // Exceptions from the session library are caught and dropped, here and in the
                // calls below, so a tracking failure never reaches the caller.
                IOLSession.initIOLSession(context, "aadbnews", false);
            } catch (Exception e) {
            }
        }
    }

    public void stopSession() {
        if (isEnabled && context != null && TrackerSettingsManager.getInstance(context).isAgofEnabled()) {
            try {
                IOLSession.terminateSession();
            } catch (Exception e) {
            }
        }
    }

    public void trackScreen(TrackableScreen trackableScreen) {
        if (isEnabled && context != null) {
            AgofConfig agofConfig = trackableScreen.getScreenConfig(context).getAgofConfig();
            trackScreen(agofConfig);
        }
    }

    public void trackWidgetUpdate() {
        if (isEnabled) {
            startSession();
            trackScreen(AgofConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL));
            stopSession();
        }
    }

    public void trackScreen(AgofConfig agofConfig) {
        if (isEnabled && context != null && TrackerSettingsManager.getInstance(context).isAgofEnabled()) {
            try {
                IOLSession.logEvent(IOLEventType.ViewAppeared, agofConfig.getCategory().toString(), agofConfig.getCreator()
                        .toString());
                iombTracker.trackScreen(agofConfig.getCategory().toString());
            } catch (Exception e) {
            }

        }

    }

}
