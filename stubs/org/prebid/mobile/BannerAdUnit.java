// Stand-in for the Prebid Mobile SDK (org.prebid.mobile, not served here): no auction is run;
// every demand request completes with no bids.
package org.prebid.mobile;

public class BannerAdUnit extends AdUnit {

    final int width;

    final int height;

    public BannerAdUnit(String configId, int width, int height) {
        super(configId);
        this.width = width;
        this.height = height;
    }
}
