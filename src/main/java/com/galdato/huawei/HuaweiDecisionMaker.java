/*
 * Decides once, at construction, which mobile services stack to use by asking both the Google Play
 * and Huawei availability APIs. The two results are kept in fields and combined by
 * usesHuaweiServices.
 */
package com.galdato.huawei;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

public class HuaweiDecisionMaker {

    boolean googleAvailable;
    boolean huaweiAvailable;

    public static HuaweiDecisionMaker create(Context appContext) {
        return new HuaweiDecisionMaker(appContext);
    }

    public HuaweiDecisionMaker(Context context) {
        googleAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS;
        huaweiAvailable = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS;
    }

    // Huawei services are only used when Google Play services are missing.
    public boolean usesHuaweiServices() {
        // Example: a device with both stacks gives true && !true = false, so Google wins.
        return huaweiAvailable && !googleAvailable;
    }
}
