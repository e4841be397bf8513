// Stand-in for HUAWEI Analytics Kit (com.huawei.hms:hianalytics, not served here): events are
// logged to logcat only; nothing is sent anywhere.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {

    static volatile boolean logEnabled;

    private HiAnalyticsTools() {
    }

    public static void enableLog() {
        logEnabled = true;
    }
}
