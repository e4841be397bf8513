// Stand-in for HUAWEI Analytics Kit (com.huawei.hms:hianalytics, not served here): events are
// logged to logcat only; nothing is sent anywhere.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {

    HiAnalyticsInstance() {
    }

    public void onEvent(String eventId, Bundle params) {
        if (HiAnalyticsTools.logEnabled) {
            Log.d("HiAnalytics", "Event " + eventId + " " + params);
        }
    }

    public void pageStart(String pageName, String pageClassOverride) {
        if (HiAnalyticsTools.logEnabled) {
            Log.d("HiAnalytics", "Page " + pageName);
        }
    }
}
