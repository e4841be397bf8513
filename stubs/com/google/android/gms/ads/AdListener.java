// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad server is reached;
// every ad request fails with no fill.
package com.google.android.gms.ads;

/**
 * The real class also has onAdOpened, onAdClosed, onAdClicked and onAdImpression.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
