// Stand-in for the Prebid Mobile SDK (org.prebid.mobile, not served here): no auction is run;
// every demand request completes with no bids.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

public abstract class AdUnit {

    final String configId;

    AdUnit(String configId) {
        this.configId = configId;
    }

    /** Leaves the ad request as it is: no bid comes back to add to it. */
    public void fetchDemand(Object adObj, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }
}
