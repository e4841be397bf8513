/*
 * Loads an AdMob interstitial and shows it as soon as it finishes loading, reporting success or
 * failure to the InternalActionTracker together with the given YocAdManager. The interstitial is
 * kept in a field so showAd can reach it from the listener through the captured self reference.
 * Unlike the banner, nothing is added to the layout; the interstitial is presented by its show
 * call.
 */
package com.zendelia.sdk.backfilling;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zendelia.sdk.InternalActionTrackerImpl;
import com.zendelia.sdk.YocAdManager;

public class AdMobInterstitial {
    /**
     * Replaced on each loadAd call, so showAd acts on the most recent interstitial.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    public void loadAd(String adUnitId,
                       Context context,
                       RelativeLayout adViewLayout,
                       final InternalActionTrackerImpl internalActionTracker,
                       final YocAdManager yocAdManager) {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        // Captured so the anonymous listener can call this instance's showAd.
        final AdMobInterstitial self = this;

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public final void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Maps the four known AdMob error codes to names; any other code gives an empty
                // name, so the message ends in "Error Code : " with nothing after it.
                String errorCode = i == AdRequest.ERROR_CODE_NO_FILL ? "ERROR_CODE_NO_FILL"
                        : i == AdRequest.ERROR_CODE_NETWORK_ERROR ? "ERROR_CODE_NETWORK_ERROR"
                        : i == AdRequest.ERROR_CODE_INVALID_REQUEST ? "ERROR_CODE_INVALID_REQUEST"
                        : i == AdRequest.ERROR_CODE_INTERNAL_ERROR ? "ERROR_CODE_INTERNAL_ERROR"
                        : "";
                internalActionTracker.onAdLoadingFailed(yocAdManager,
                        "Currently no ad available with AdMob SDK. Error Code : " + errorCode,
                        false);
            }

            @Override
            public final void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();

                // The tracker is told of success before the ad is shown, so the load is recorded
                // first.
                internalActionTracker.onAdLoadingFinished(yocAdManager, "Ad successfully loaded through the AdMob SDK.");
                self.showAd();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Must follow loadAd; before that interstitialAd is null and this throws.
     */
    public void showAd() {
        interstitialAd.show();
    }
}
