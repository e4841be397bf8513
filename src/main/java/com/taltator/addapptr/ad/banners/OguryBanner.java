/*
 * Adapts Ogury banner ads to BannerAd: load initialises Ogury and parses the network key through
 * OguryHelper, creates an OguryBannerAdView for the key's ad unit, sets its size, attaches a
 * listener and starts loading. The listener forwards load, click and error events, while display
 * and close are ignored; unloadInternal destroys the view.
 */
package com.taltator.addapptr.ad.banners;

import android.app.Activity;
import android.view.View;

import com.taltator.addapptr.BannerSize;
import com.taltator.addapptr.ad.BannerAd;
import com.taltator.addapptr.ad.networkhelpers.OguryHelper;
import com.taltator.addapptr.module.TargetingInformation;
import com.ogury.core.OguryError;
import com.ogury.ed.OguryBannerAdListener;
import com.ogury.ed.OguryBannerAdSize;
import com.ogury.ed.OguryBannerAdView;

public class OguryBanner extends BannerAd {
    /**
     * Created in load and returned by getBannerView straight away, before onAdLoaded has fired;
     * destroyed and cleared by unloadInternal.
     */
    private OguryBannerAdView banner;

    @Override
    public boolean load(Activity activity, String networkConfig, BannerSize size, TargetingInformation targetingInformation) {
        super.load(activity, networkConfig, size, targetingInformation);

        try {
            // Uses the application context rather than the activity for initialisation; any
            // exception from here to loadAd reports the message and returns false.
            OguryHelper.OguryArguments oguryArguments = OguryHelper.initAndParseKey(activity.getApplication(), networkConfig);

            banner = new OguryBannerAdView(activity);
            banner.setAdUnit(oguryArguments.getAdUnitId());

            // cheap way to support banner & MPU
            if (size == BannerSize.Banner320x53) {
                banner.setAdSize(OguryBannerAdSize.SMALL_BANNER_320x50);
            } else if (size == BannerSize.Banner300x250) {
                banner.setAdSize(OguryBannerAdSize.MPU_300x250);
            }
            // The listener is attached before loadAd so that load results and errors reach it.
            banner.setListener(createOguryBannerAdListener());
            banner.loadAd();
            return true;
        } catch (Exception e) {
            notifyListenerThatAdFailedToLoad(e.getMessage());
            return false;
        }
    }

    @Override
    protected void unloadInternal() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    private OguryBannerAdListener createOguryBannerAdListener() {
        return new OguryBannerAdListener() {
            @Override
            public void onAdLoaded() {
                notifyListenerThatAdWasLoaded();
            }

            @Override
            public void onAdDisplayed() {
                // do nothing
            }

            @Override
            public void onAdClicked() {
                notifyListenerPauseForAd();
                notifyListenerThatAdWasClicked();
            }

            @Override
            public void onAdClosed() {
                // do nothing
            }

            @Override
            public void onAdError(OguryError error) {
                // Errors arriving through this callback are all reported as load failures.
                notifyListenerThatAdFailedToLoad(error.getLocalizedMessage());
            }
        };
    }

    @Override
    public View getBannerView() {
        return banner;
    }
}
