/*
 * Adapts Bluestack (MNG ads) banners to BannerAd: load splits the network key into a debug key and
 * slot id, initialises Bluestack, builds an MNGAdsFactory for the derived placement with banner
 * and click listeners, then loads the MNG size matching the requested BannerSize. The banner
 * listener keeps the delivered view in bannerView for getBannerView, and unloadInternal releases
 * the factory and clears that view.
 */
package com.taltator.addapptr.ad.banners;

import static com.mngads.util.MNGAdSize.MNG_BANNER;
import static com.mngads.util.MNGAdSize.MNG_FULL_BANNER;
import static com.mngads.util.MNGAdSize.MNG_LARGE_BANNER;
import static com.mngads.util.MNGAdSize.MNG_LEADERBOARD;
import static com.mngads.util.MNGAdSize.MNG_MEDIUM_RECTANGLE;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.taltator.addapptr.BannerSize;
import com.taltator.addapptr.ad.BannerAd;
import com.taltator.addapptr.ad.networkhelpers.BluestackHelper;
import com.taltator.addapptr.module.Logger;
import com.taltator.addapptr.module.TargetingInformation;
import com.mngads.MNGAdsFactory;
import com.mngads.listener.MNGBannerListener;
import com.mngads.listener.MNGClickListener;
import com.mngads.util.MNGFrame;
import com.mngads.util.MNGPreference;

public class BluestackBanner extends BannerAd {
    /**
     * Holds the factory from load until unloadInternal releases its memory; the listeners attached
     * to it report back into this instance.
     */
    private MNGAdsFactory bluestackBannerAdsFactory;
    private View bannerView;
    private CustomSize customSize;


    @Override
    public boolean load(Activity activity, String networkConfig, BannerSize size, TargetingInformation targetingInformation) {
        super.load(activity, networkConfig, size, targetingInformation);

        try {
            // A key such as "abc:123" yields debugKey "abc" and slotId "123"; fewer than two parts
            // fail with a warning, and parts after the second are ignored.
            String[] ids = networkConfig.split(":");
            if (ids.length < 2) {
                if(Logger.isLoggable(Log.WARN)) {
                    Logger.w(BluestackBanner.class, "Not enough arguments for Bluestack config! Check your network key configuration.");
                }
                notifyListenerThatAdFailedToLoad("AdId does not have two required parts");
                return false;
            }

            String debugKey = ids[0];
            String slotId = ids[1];
            BluestackHelper.initialize(activity, debugKey);
            // The placement is built from both parts, so "abc:123" becomes "/abc/123".
            final String placementId = String.format("/%s/%s", debugKey, slotId);
            bluestackBannerAdsFactory = new MNGAdsFactory(activity);
            bluestackBannerAdsFactory.setPlacementId(placementId);
            bluestackBannerAdsFactory.setBannerListener(createMngBannerListener());
            bluestackBannerAdsFactory.setClickListener(createMngClickListener());
            // Targeting information is turned into MNG preferences passed with whichever
            // loadBanner call below is taken.
            MNGPreference mngPreference = BluestackHelper.createMngPreference(activity, targetingInformation);

            // Five sizes map to MNG constants, e.g. Banner320x100 to MNG_LARGE_BANNER; other sizes
            // report unsupported and return false.
            if (size == BannerSize.Banner320x53) {
                bluestackBannerAdsFactory.loadBanner(MNG_BANNER, mngPreference);
            }
            else if (size == BannerSize.Banner300x250) {
                bluestackBannerAdsFactory.loadBanner(MNG_MEDIUM_RECTANGLE, mngPreference);
            }
            else if (size == BannerSize.Banner320x100) {
                bluestackBannerAdsFactory.loadBanner(MNG_LARGE_BANNER, mngPreference);
            }
            else if (size == BannerSize.Banner468x60) {
                bluestackBannerAdsFactory.loadBanner(MNG_FULL_BANNER, mngPreference);
            }
            else if (size == BannerSize.Banner768x90) {
                bluestackBannerAdsFactory.loadBanner(MNG_LEADERBOARD, mngPreference);
            }
            else {
                notifyListenerThatAdFailedToLoad("unsupported size");
                return false;
            }
            // True means the load started; bannerDidLoad or bannerDidFail reports the outcome
            // later.
            return true;

        } catch (Exception e) {
            notifyListenerThatAdFailedToLoad(e.getMessage());
            return false;
        }
    }

    @Override
    protected void unloadInternal() {
        if (bluestackBannerAdsFactory != null) {
            bluestackBannerAdsFactory.releaseMemory();
            bluestackBannerAdsFactory = null;
        }
        // Cleared even when the factory is already null, so getBannerView returns null after
        // unloading.
        bannerView = null;
    }

    private MNGBannerListener createMngBannerListener(){
        return new MNGBannerListener() {

            @Override
            public void bannerDidFail(Exception exception) {
                notifyListenerThatAdFailedToLoad(exception.getLocalizedMessage());

            }

            @Override
            public void bannerDidLoad(View mngBannerView, int width) {
                // The width passed with the view is not used; the view is kept for getBannerView.
                bannerView = mngBannerView;
                notifyListenerThatAdWasLoaded();
            }

            @Override
            public void bannerResize(MNGFrame resizeFrame) {

            }
        };

    }

    private MNGClickListener createMngClickListener(){
        return new MNGClickListener() {
            @Override
            public void onAdClicked() {
                notifyListenerPauseForAd();
                notifyListenerThatAdWasClicked();
            }
        };
    }


    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public CustomSize getCustomSize() {
        return customSize;
    }
}
