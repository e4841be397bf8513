/*
 * Logs events and screen views to Firebase Analytics with the application context, building a
 * Bundle for each call. The Firebase setting in TrackerSettingsManager gates trackEvent and
 * trackScreen, and the analytics setting gates trackInvestorAdView. An instance holds no other
 * state, so with creates a fresh one for each call.
 */
package de.jalnora.boersennews.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.app.version.AppVersionManager;

import de.jalnora.boersennews.tracking.settings.TrackerSettingsManager;

public class FirebaseTracker {

    Context context;

    public FirebaseTracker(Context context) {
        // The context must not be null, because this constructor dereferences it directly.
        this.context = context.getApplicationContext();
    }

    public static FirebaseTracker with(Context context) {
        return new FirebaseTracker(context);
    }

    public void trackEvent(String eventName, String eventKey, String eventDesc) {
        if (TrackerSettingsManager.getInstance(context).isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", eventKey);
            // A null description is left out of the bundle instead of being stored as a null
            // value. eventKey is put even when it is null.
            if (eventDesc != null) {
                bundle.putString("content", eventDesc);
            }

            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        }
    }

    public void trackInvestorAdView(String targetUrl) {
        DeviceManager.with(context).getUniqueId();
        AppVersionManager.getInstance(context).getAppStartCount();

        if (TrackerSettingsManager.getInstance(context).isAnalyticsEnabled()) {
            Log.d("FirebaseTracker", "Track IR ad view with target URL " + targetUrl);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, targetUrl);

            // Logging ad view event for Firebase
            FirebaseAnalytics.getInstance(context).logEvent("ir_ad_view", bundle);
        }

    }

    public void trackScreen(String screenName) {
        if (TrackerSettingsManager.getInstance(context).isFirebaseEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            // The screen class is always reported as MainActivity, so screens are told apart only
            // by screenName.
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity");

            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }
}
