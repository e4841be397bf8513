// Stand-in for HUAWEI Analytics Kit (com.huawei.hms:hianalytics, not served here): events are
// logged to logcat only; nothing is sent anywhere.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    private static HiAnalyticsInstance instance;

    private HiAnalytics() {
    }

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
