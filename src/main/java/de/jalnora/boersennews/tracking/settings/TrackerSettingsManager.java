/*
 * Keeps the on/off choice for three usage-data trackers in a SystemSettingsCache. Each tracker is
 * stored under its own "prohibit" key with the opposite value, so enabling AGOF writes false to
 * "prohibitUsageDataAgof", and each getter negates what it reads back. One shared instance is
 * created lazily on the first getInstance call.
 */
package de.jalnora.boersennews.tracking.settings;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;

public class TrackerSettingsManager {
    static TrackerSettingsManager instance;
    Context context;
    SystemSettingsCache systemSettingsCache;

    /**
     * Only the application context is kept, so the instance does not hold on to an activity; the
     * cache is built from the context that was passed in.
     */
    protected TrackerSettingsManager(Context context) {
        this.context = context.getApplicationContext();
        systemSettingsCache = new SystemSettingsCache(context);
    }

    /**
     * The first caller's context builds the instance; contexts passed in later calls are ignored.
     */
    public static TrackerSettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackerSettingsManager(context);
        }
        return instance;
    }

    /**
     * Sets all three prohibit flags to true in one call.
     */
    public void disableAll() {
        setAgofEnabled(false);
        setAnalyticsEnabled(false);
        setFirebaseEnabled(false);
    }

    public boolean isAgofEnabled() {
        return !systemSettingsCache.getBoolean("prohibitUsageDataAgof");
    }

    public boolean isAnalyticsEnabled() {
        return !systemSettingsCache.getBoolean("prohibitUsageDataAnalytics");
    }

    public boolean isFirebaseEnabled() {
        return !systemSettingsCache.getBoolean("prohibitUsageDataFirebase");
    }

    public void setAgofEnabled(boolean agofEnabled) {
        systemSettingsCache.putBoolean("prohibitUsageDataAgof", !agofEnabled);
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        systemSettingsCache.putBoolean("prohibitUsageDataAnalytics", !analyticsEnabled);
    }

    public void setFirebaseEnabled(boolean firebaseEnabled) {
        systemSettingsCache.putBoolean("prohibitUsageDataFirebase", !firebaseEnabled);
    }

}
