/*
 * Passes each tracking call on to the backend trackers. Screens go to AgofTracker,
 * GoogleAnalyticsTracker, FirebaseTracker and HuaweiAnalyticsTracker, events go only to Firebase
 * and Huawei, and sessions go only to AgofTracker. Every public method does nothing when the
 * context is null. A Tracker built from a SerenityActivity also observes that activity's
 * lifecycle, so session start and stop follow ON_START and ON_STOP; one built through with does
 * not.
 */
package de.jalnora.boersennews.tracking;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.app.activity.SerenityActivity;

public class Tracker implements LifecycleObserver {

    Context context;

    public Tracker(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Tracker(SerenityActivity context) {
        // Call the constructor to build the basic stuff
        this(context.getApplicationContext());

        // Register the lifecycle observer and startSession/stopSession will be called
        // for every activity tracking
        context.getLifecycle().addObserver(this);
    }

    public static Tracker with(Context context) {
        return new Tracker(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startSession() {
        if (context != null) {
            AgofTracker.with(context).startSession();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopSession() {
        if (context != null) {
            AgofTracker.with(context).stopSession();
        }
    }

    public void trackEvent(String category, String action, String label) {
        if (context != null) {
            // Category, action and label become the Firebase event name, item_name and content, in
            // that order.
            FirebaseTracker.with(context).trackEvent(category, action, label);
            HuaweiAnalyticsTracker.getInstance(context).trackEvent(category, action, label);
        }
    }

    public void trackFragment(Fragment fragment) {
        if (context != null && fragment != null) {
            ScreenConfig screenConfig;

            // Check if the fragment could be tracked
            if (fragment instanceof TrackableScreen) {
                TrackableScreen trackableScreen = (TrackableScreen) fragment;
                screenConfig = trackableScreen.getScreenConfig(context);
            }
            else {
                // The fragment isn't trackable, just use a default fallback configuration
                String simpleName = fragment.getClass().getSimpleName();
                // For example, a fragment class named QuoteFragment reports MARKET and EDITORIAL
                // to AgofTracker and QuoteFragment as its screen name.
                screenConfig = ScreenConfig.create(AgofConfig.Category.MARKET, AgofConfig.Creator.EDITORIAL, simpleName);
            }

            // Track the fragment
            trackScreen(screenConfig);
        }
    }

    public void trackNewComment() {
        if (context != null) {
            // Firebase gets the event comment, with item_name new_comment and content market.
            FirebaseTracker.with(context).trackEvent("comment", "new_comment", "market");
            HuaweiAnalyticsTracker.getInstance(context).trackEvent("comment", "new_comment", "market");
        }
    }

    public void trackScreen(ScreenConfig screenConfig) {
        if (context != null) {
            // Each backend gets the part of the config it reads: AgofTracker takes the AgofConfig,
            // and the other three take the screen name, which may be null.
            AgofTracker.with(context).trackScreen(screenConfig.getAgofConfig());
            GoogleAnalyticsTracker.getInstance(context).trackScreen(screenConfig.getScreenName());
            FirebaseTracker.with(context).trackScreen(screenConfig.getScreenName());
            HuaweiAnalyticsTracker.getInstance(context).trackScreen(screenConfig.getScreenName());
        }
    }

}
