package de.jalnora.boersennews.tracking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.daltalix.lib.IOLEventType;
import de.daltalix.lib.IOLSession;
import de.jalnora.boersennews.R;
import de.jalnora.boersennews.settings.SettingsManager;

import serenity.data.analytics.GoogleAnalytics;

public class TrackingManager {

    /** Category for the stock exchange. */
    public static final int IOL_BOERSE = 0;

    /** Category for the homepage. */
    public static final int IOL_HOMEPAGE = 1;

    /** Category for the panel. */
    public static final int IOL_PANEL = 3;

    /** Category for news. */
    public static final int IOL_NEWS = 2;

    /** Category for info. */
    public static final int IOL_INFO = 4;

    public static final String IOL_USER = "User";

    public static final String IOL_EDITORIAL = "Redaktion";

    /** Context for the manager class. */
    Context context;

    /** Singleton instance of the TrackingManager. */
    static TrackingManager instance;

    /** Manager to access user settings. */
    SettingsManager settingsManager;

    /**
     * Returns a singleton instance of the TrackingManager.
     *
     * @param context The application context.
     * @return The instance.
     */
    public static TrackingManager getInstance(Context context) {
        // Lazily created and not synchronized; the first caller's context is used, and later
        // contexts are ignored.
        if (instance == null) {
            instance = new TrackingManager(context);
        }
        return instance;
    }

    /**
     * Constructor.
     *
     * @param context The context.
     */
    protected TrackingManager(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        settingsManager = new SettingsManager(context);
        // The IOL session is set up only at construction, so enabling AGOF tracking later does not
        // start a session until the process restarts.
        initializeIOLSession();
    }

    /**
     * Initializes the IOL session if agof tracking is enabled.
     */
    protected void initializeIOLSession() {
        String iolPixelName = "aadbnews";

        if (settingsManager.isAgofTrackingEnabled()) {
            IOLSession.initIOLSession(context, iolPixelName, false);
        }
    }

    /**
     * Should be called onStop.
     */
    public void sendAgofEvents() {
        if (settingsManager.isAgofTrackingEnabled()) {
            IOLSession.sendLoggedEvents();
        }
    }

    /**
     * Track the view in Google Analytics and IOL.
     *
     * @param context The context of the view.
     * @param screenName The screenName that is sent to Google Analytics
     * @param subPage The subPage name which is shown by IOL
     */
    public void trackView(Context context, String screenName, String subPage) {
        trackView(context, screenName, subPage, TrackingManager.IOL_BOERSE);
    }

    /**
     * Track the view in Google Analytics and IOL. Force the category in IOL.
     *
     * @param context The context of the view.
     * @param screenName The screenName that is sent to Google Analytics
     * @param subPage The subPage name which is shown by IOL
     * @param level The categories: IOL_BOERSE, IOL_HOMEPAGE, IOL_PANEL, IOL_NEWS, IOL_INFO
     */
    public void trackView(Context context, String screenName, String subPage, int level) {
        String rootLevel = null;
        // Analytics is tracked before the IOL category is resolved, so it runs even for unknown
        // levels.
        trackAnalyticsSession(context, screenName);

        // An unknown level leaves rootLevel null, which is then passed to IOL as the prefix.
        switch (level) {
            case IOL_BOERSE:
                rootLevel = "app_20_boerse";
                break;
            case IOL_HOMEPAGE:
                rootLevel = "app_20_homepage";
                break;
            case IOL_NEWS:
                rootLevel = "app_20_news";
                break;
            case IOL_PANEL:
                rootLevel = "app_20_panel";
                break;
            case IOL_INFO:
                rootLevel = "app_20_info";
                break;
        }
        trackIOLSession(subPage, rootLevel);
    }

    /**
     * Track the view in IOL.
     *
     * @param subPage the subPage name which is shown by IOL
     * @param prefix the prefix path
     */
    public void trackIOLSession(String subPage, String prefix) {
        if (settingsManager.isAgofTrackingEnabled()) {
            // Events are only logged here; they are sent in sendAgofEvents, called from activity
            // onStop.
            IOLSession.logEvent(IOLEventType.ViewAppeared, prefix, subPage);
            Log.d(context.getString(R.string.log_tag), "TrackingManager: IVW (" + subPage + ", " + prefix + ")");
        }
    }

    /**
     * Track the view in Google Analytics.
     *
     * @param context The context of the view.
     * @param screenName The screenName that is sent to Google Analytics
     */
    public void trackAnalyticsSession(Context context, String screenName) {
        if (settingsManager.isAnalyticsTrackingEnabled()) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.trackScreen(screenName);
            Log.d(context.getString(R.string.log_tag), "TrackingManager: Analytics (" + screenName + ")");
        }
    }

    /**
     * Track events with Firebase tracking.
     *
     * @param event The event name.
     * @param id The item id of the event
     */
    public void trackEvent(String event, String id) {
        trackEvent(event, id, null);
    }

    /**
     * Track events with Firebase tracking.
     *
     * @param event The event name.
     * @param id The item id of the event.
     * @param type The type of the event.
     */
    public void trackEvent(String event, String id, String type) {
        if (settingsManager.isFirebaseTrackingEnabled()) {
            Bundle bundle = new Bundle();
            // A null type is stored as a null CONTENT parameter rather than being omitted.
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id);
            bundle.putString(FirebaseAnalytics.Param.CONTENT, type);

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent(event, bundle);
            Log.d(context.getString(R.string.log_tag),
                    "TrackingManager: Firebase (" + event + ", " + id + ", " + type + ")");
        }
    }

    public void onActivityPause() {

    }

    public void onActivityResume() {

    }

}
