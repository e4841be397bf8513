/*
 * Wraps the HMS analytics instance so events and page starts are reported only where
 * HuaweiDecisionMaker picks Huawei services and the subclass's isAnalyticsEnabled check passes.
 * Otherwise both tracking methods do nothing.
 */
package com.galdato.huawei;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;

public abstract class HuaweiAnalyticsTracker {

    HiAnalyticsInstance analyticsTracker;

    protected Context context;

    abstract protected boolean isAnalyticsEnabled();

    public HuaweiAnalyticsTracker(Context context) {
        this.context = context.getApplicationContext();
        HuaweiDecisionMaker decisionMaker = HuaweiDecisionMaker.create(context);

        // The instance is created only when Huawei services are chosen. On devices with Google
        // Play services, analyticsTracker stays null, which both tracking methods check.
        if (decisionMaker.usesHuaweiServices()) {
            analyticsTracker = HiAnalytics.getInstance(context);
            HiAnalyticsTools.enableLog();
        }
    }

    public void trackEvent(String events, String key, String value) {
        // isAnalyticsEnabled is asked on every call, so a change in the subclass's answer applies
        // to the next event without rebuilding the tracker.
        if (analyticsTracker != null && isAnalyticsEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("$Name", key);
            bundle.putString("$Content", value);
            analyticsTracker.onEvent(events, bundle);
        }
    }

    public void trackScreen(String screen) {
        if (analyticsTracker != null && screen != null && isAnalyticsEnabled()) {
            analyticsTracker.pageStart(screen, null);
        }
    }
}
