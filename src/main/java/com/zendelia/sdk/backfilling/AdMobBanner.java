/*
 * Loads a standard AdMob banner of AdSize.BANNER into the given layout and reports the outcome to
 * the InternalActionTracker together with the given YocAdManager. The view is added to the layout
 * before the request is sent, so it is already in place while loading. Only the load success and
 * failure callbacks report to the tracker; the other listener methods only call their superclass.
 */
package com.zendelia.sdk.backfilling;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zendelia.sdk.InternalActionTrackerImpl;
import com.zendelia.sdk.YocAdManager;

public class AdMobBanner {
    private AdSize adSize;

    public AdMobBanner() {
        adSize = AdSize.BANNER;
    }

    /**
     * Each call creates and adds a new AdView, so repeated calls leave several banners in the
     * layout.
     */
    public void loadAd(String adUnitId,
                       Context context,
                       RelativeLayout adViewLayout,
                       final InternalActionTrackerImpl internalActionTracker,
                       final YocAdManager yocAdManager) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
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
            public final void onAdLoaded() {
                super.onAdLoaded();
                internalActionTracker.onAdLoadingFinished(yocAdManager, "Ad successfully loaded through the AdMob SDK.");
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();
            }
        });

        // Added before loadAd, so the banner occupies the layout even if loading later fails.
        adViewLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }
}
