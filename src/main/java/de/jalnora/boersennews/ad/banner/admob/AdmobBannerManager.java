/*
 * Decides whether and where Ad Manager banners go into lists or views, using the user's ad-free
 * settings and the global Mobile Ads ready flag. Each integer type maps to a fixed ad size, a
 * Prebid unit string and one ad-free setting. Types 3 and 4 follow the Dianomi ad-free flag and
 * every other type follows the CPC one. Banners come from one AdmobBannerLoader per manager
 * instance, so each with() call starts with an empty banner cache.
 */
package de.jalnora.boersennews.ad.banner.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerView;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.app.Application;

import java.util.List;

/**
 * AdmobBannerManager uses AdmobBannerLoader to load AdBanner into a list
 */
public class AdmobBannerManager {

    AdmobBannerLoader admobBannerLoader;
    AdSettingsManager adSettingsManager;

    public AdmobBannerManager(Context context) {
        admobBannerLoader = new AdmobBannerLoader(context);
        adSettingsManager = new AdSettingsManager(context);
    }

    public static AdmobBannerManager with(Context context) {
        return new AdmobBannerManager(context);
    }

    /**
     * returns adSize of ads depending on type
     */
    public AdSize getAdSize(int type) {
        // Type 2 is 300x600, 3 is 320x160 and 4 is 320x240; any other value, including 0 and
        // negatives, falls through to the 300x250 default.
        switch (type) {
            case 2:
                return new AdSize(300, 600);
            case 3:
                return new AdSize(320, 160);
            case 4:
                return new AdSize(320, 240);
        }

        return new AdSize(300, 250);
    }


    /**
     * insert unless the type is ad free
     */
    public boolean insertBanner(List list, int adUnitStringId, int type) {
        // Both checks must pass; if the type is ad free or Mobile Ads isn't ready, the list is
        // left unchanged and false is returned.
        if (!isAdFree(type) && isAdmobReady()) {
            list.add(admobBannerLoader.load(type,
                    getPrebidUnitStringId(type),
                    adUnitStringId,
                    getAdSize(type)));
            return true;
        }
        return false;
    }

    /**
     * insert a freshly loaded banner (cached one is dropped)
     */
    public boolean insertBannerWithoutCache(List list, int adUnitStringId, int type) {
        // Dropping the cache entry first forces load to build a new view; the entry is removed
        // even when insertBanner then declines to insert.
        admobBannerLoader.removeFromCache(type);
        return insertBanner(list, adUnitStringId, type);
    }

    /**
     * insert space unless cpc ad free
     */
    public boolean insertSpace(List list) {
        // Type 0 is not a Dianomi type, so this follows the CPC ad-free setting.
        if (!isAdFree()) {
            list.add(new Space());
            return true;
        }
        return false;
    }

    protected boolean isAdFree() {
        return isAdFree(0);
    }

    public boolean isAdmobReady() {
        return Application.isMobileAdsReady;
    }

    /**
     * update convenience methods
     */
    public boolean updateBanner(AdBannerView adBannerView, int adUnitStringId, int type) {
        return updateBanner(adBannerView, adUnitStringId, type, null, null);
    }

    protected boolean isAdFree(int type) {
        // Example: type 3 or 4 returns isDianomiAdFree(), while type 2 or 0 returns isCPCAdFree().
        if (type > 0 && isDianomiAd(type)) {
            return adSettingsManager.isDianomiAdFree();
        }

        return adSettingsManager.isCPCAdFree();
    }

    /**
     * update unless the type is ad free, hides the view otherwise
     */
    public boolean updateBanner(AdBannerView adBannerView, int adUnitStringId, int type, String key
            , String value) {
        // Key and value only reach the ad request when no banner of this type is cached yet.
        if (!isAdFree(type) && isAdmobReady()) {
            adBannerView.update(admobBannerLoader.load(type,
                    getPrebidUnitStringId(type),
                    adUnitStringId,
                    getAdSize(type),
                    key,
                    value));
            adBannerView.setVisibility(View.VISIBLE);
            return true;
        }

        // GONE rather than INVISIBLE, so an ad-free or not-ready slot takes no layout space.
        adBannerView.setVisibility(View.GONE);
        return false;
    }

    /**
     * insert at position unless the type is ad free
     */
    public boolean insertBanner(List list, int adUnitStringId, int type, int position) {
        // Position may equal list.size() to append: with 5 items, position 5 appends, while 6 or
        // -1 insert nothing.
        if (!isAdFree(type) && isAdmobReady() && position >= 0 && position <= list.size()) {
            list.add(position,
                    admobBannerLoader.load(type,
                            getPrebidUnitStringId(type),
                            adUnitStringId,
                            getAdSize(type)));
            return true;
        }
        return false;
    }

    public static int getPrebidUnitStringId(int type) {
        switch (type) {
            // Only type 2, the 300x600 size, uses the center Prebid unit; every other type uses
            // the header unit.
            case 2:
                return R.string.prebid_ad_banner_center;
            default:
                return R.string.prebid_ad_banner_header;
        }
    }

    protected boolean isDianomiAd(int type) {
        switch (type) {
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }
}
