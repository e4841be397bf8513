/*
 * Reuses the library's Huawei analytics tracker as a lazily created shared instance. Its enable
 * check follows the app's analytics setting.
 */
package de.jalnora.boersennews.tracking;

import android.content.Context;

import de.jalnora.boersennews.tracking.settings.TrackerSettingsManager;

public class HuaweiAnalyticsTracker extends com.galdato.huawei.HuaweiAnalyticsTracker {

    static HuaweiAnalyticsTracker instance;

    public HuaweiAnalyticsTracker(Context context) {
        super(context.getApplicationContext());
    }

    public static HuaweiAnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new HuaweiAnalyticsTracker(context);
        }
        return instance;
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return TrackerSettingsManager.getInstance(context).isAnalyticsEnabled();
    }

}
