// Stand-in for the Prebid Mobile SDK (org.prebid.mobile, not served here): no auction is run;
// every demand request completes with no bids.
package org.prebid.mobile;

import android.content.Context;

public class PrebidMobile {

    static String accountId;

    static Host host;

    static Context applicationContext;

    private PrebidMobile() {
    }

    public static void setPrebidServerAccountId(String accountId) {
        PrebidMobile.accountId = accountId;
    }

    public static void setPrebidServerHost(Host host) {
        PrebidMobile.host = host;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context != null ? context.getApplicationContext() : null;
    }
}
