/*
 * Sends Google Analytics hits through one shared tracker, built from the analytics XML resource
 * and reached through the lazily created static instance. The analytics setting in
 * TrackerSettingsManager gates every send, and event and screen calls also drop a null category or
 * screen name. Investor ad views add a session id made from the device id and the app start count.
 * trackWidgetUpdate reuses trackScreen with a fixed name.
 */
package de.jalnora.boersennews.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.app.version.AppVersionManager;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.tracking.settings.TrackerSettingsManager;

public class GoogleAnalyticsTracker {

    Context context;

    com.google.android.gms.analytics.Tracker analyticsTracker;

    static GoogleAnalyticsTracker instance;

    public GoogleAnalyticsTracker(Context context) {
        this.context = context.getApplicationContext();
        analyticsTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
    }

    public static GoogleAnalyticsTracker getInstance(Context context) {
        // The first caller's context creates the instance, and contexts passed later are ignored.
        if (instance == null) {
            instance = new GoogleAnalyticsTracker(context);
        }
        return instance;
    }

    public void trackEvent(String eventCategory, String eventAction) {
        if (eventCategory != null && TrackerSettingsManager.getInstance(context).isAnalyticsEnabled()) {
            Log.d("GoogleAnalyticsTracker", "Track \"" + eventCategory + "\", \"" + eventAction + "\"");
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory(eventCategory).setAction(eventAction)
                    .build());
        }
    }

    public void trackEvent(String eventCategory, String eventAction, String eventLabel) {
        if (eventCategory != null && TrackerSettingsManager.getInstance(context).isAnalyticsEnabled()) {
            Log.d("GoogleAnalyticsTracker", "Track \"" + eventCategory + "\", \"" + eventAction + "\", \"" + eventLabel
                    + "\"");
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory(eventCategory).setAction(eventAction)
                    .setLabel(eventLabel).build());
        }
    }

    public void trackInvestorAdView(String targetUrl) {
        String deviceId = DeviceManager.with(context).getUniqueId();
        int appStartCount = AppVersionManager.getInstance(context).getAppStartCount();
        // For example, device id abc and start count 7 give the session id abc-7, so each app
        // start forms a new session for the same device.
        String sessionId = deviceId + "-" + appStartCount;

        if (TrackerSettingsManager.getInstance(context).isAnalyticsEnabled()) {
            Log.d("GoogleAnalyticsTracker", "Track IR ad view with target URL " + targetUrl);
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ir_ad_view")
                    .set("url", targetUrl)
                    .set("user_id", deviceId)
                    .set("session_id", sessionId)
                    .build());
        }

    }

    public void trackScreen(String screenName) {
        if (screenName != null && TrackerSettingsManager.getInstance(context).isAnalyticsEnabled()) {
            // The screen name is set on the shared tracker itself, so it stays attached to later
            // hits sent through it.
            analyticsTracker.setScreenName(screenName);
            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void trackWidgetUpdate() {
        trackScreen("Widget update");
    }

}
