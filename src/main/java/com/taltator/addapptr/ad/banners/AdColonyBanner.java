/*
 * Adapts AdColony banner ads to the BannerAd contract: load parses the network key, configures
 * AdColony with its app id, maps the requested BannerSize to an AdColony size and requests a view
 * for the key's zone. The result arrives later through the listener, which stores the filled view
 * in adColonyBannerView for getBannerView and forwards load, failure and click events;
 * unloadInternal destroys that view.
 */
package com.taltator.addapptr.ad.banners;

import android.app.Activity;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.taltator.addapptr.BannerSize;
import com.taltator.addapptr.ad.BannerAd;
import com.taltator.addapptr.ad.networkhelpers.AdColonyHelper;
import com.taltator.addapptr.module.TargetingInformation;

public class AdColonyBanner extends BannerAd {
    /**
     * Null until onRequestFilled runs and again after unloadInternal, so getBannerView returns
     * null in between.
     */
    private AdColonyAdView adColonyBannerView;


    @Override
    public boolean load(Activity activity, String networkConfig, BannerSize size, TargetingInformation targetingInformation) {
        super.load(activity, networkConfig, size, targetingInformation);

        AdColonyHelper.ParsedKey parsedKey;
        // Key parsing and AdColony configuration share one try, so a malformed key and a configure
        // failure both end as a reported load failure with the exception's message and a false
        // return.
        try {
            parsedKey = new AdColonyHelper.ParsedKey(networkConfig);
            AdColonyHelper.configure(activity, parsedKey.getAppId());
        } catch (Exception e) {
            notifyListenerThatAdFailedToLoad(e.getMessage());
            return false;
        }

        final AdColonyAdSize adSize;

        // Only three sizes are supported, e.g. Banner320x53 maps to AdColonyAdSize.BANNER; any
        // other size fails before a request is made.
        switch (size) {
            case Banner320x53:
                adSize = AdColonyAdSize.BANNER;
                break;
            case Banner300x250:
                adSize = AdColonyAdSize.MEDIUM_RECTANGLE;
                break;
            case Banner768x90:
                adSize = AdColonyAdSize.LEADERBOARD;
                break;
             default:
                notifyListenerThatAdFailedToLoad("unsupported size");
                return false;
        }

        /* Request an ad for the chosen zone ID */
        AdColony.requestAdView(parsedKey.getZoneId(), createAdColonyAdViewListener(), adSize);
        // True only means the request was issued; success or failure is reported later through the
        // listener.
        return true;
    }

    @Override
    protected void unloadInternal() {
        if (adColonyBannerView != null) {
            adColonyBannerView.destroy();
            adColonyBannerView = null;
        }
    }

    private AdColonyAdViewListener createAdColonyAdViewListener(){
        return new AdColonyAdViewListener() {

            @Override
            public void onRequestFilled(AdColonyAdView adColonyAdView) {
                adColonyBannerView = adColonyAdView;
                notifyListenerThatAdWasLoaded();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                notifyListenerThatAdFailedToLoad("Request not filled");
            }

            @Override
            public void onClicked(AdColonyAdView ad) {
                notifyListenerPauseForAd();
                notifyListenerThatAdWasClicked();
            }
        };
    }

    @Override
    public View getBannerView() {
        return adColonyBannerView;
    }

    @Override
    public CustomSize getCustomSize() {
        return super.getCustomSize();
    }
}
