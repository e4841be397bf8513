// Stand-in for the Prebid Mobile SDK (org.prebid.mobile, not served here): no auction is run;
// every demand request completes with no bids.
package org.prebid.mobile.addendum;

import android.view.View;

public final class AdViewUtils {

    public interface PbFindSizeListener {

        void success(int width, int height);

        void failure(PbFindSizeError error);
    }

    private AdViewUtils() {
    }

    /** No Prebid creative is ever served into an ad view here, so no size can be found. */
    public static void findPrebidCreativeSize(View adView, PbFindSizeListener listener) {
        listener.failure(new PbFindSizeError("No Prebid creative found in " + adView));
    }
}
