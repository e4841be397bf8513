/*
 * Builds Google Ad Manager banner views and caches one AdBanner per integer type. On the first
 * load of a type it resolves the two string resource ids and sets up an AdManagerAdView with that
 * unit id and size. It then builds a request with optional custom targeting and lets Prebid fetch
 * demand before the view loads the ad. Later loads of the same type return the cached banner until
 * removeFromCache drops it.
 */
package de.jalnora.boersennews.ad.banner.admob;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import de.jalnora.boersennews.ad.banner.AdBanner;

import org.prebid.mobile.BannerAdUnit;

/**
 * load admob banner</br>
 * de.jalnora.boersennews.ad.banner.admob.AdmobBannerLoader
 */
public class AdmobBannerLoader {

    SparseArray<AdBanner> adBannerCache = new SparseArray<>();

    Context context;

    public AdmobBannerLoader(Context context) {
        // Keeping only the application context means the cached views never hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static AdmobBannerLoader with(Context context) {
        return new AdmobBannerLoader(context);
    }

    public AdBanner load(int type,
                         int prebidUnitStringId,
                         int adUnitStringId,
                         AdSize adSize) {
        return load(type, prebidUnitStringId, adUnitStringId, adSize, null, null);
    }

    public void removeFromCache(int type) {
        adBannerCache.remove(type);
    }

    public AdBanner load(int type, int prebidUnitStringId, int adUnitStringId, AdSize adSize, String key, String value) {
        // A cache hit returns the existing banner as is, so a later call with the same type but
        // other ids, size or targeting changes nothing.
        AdBanner adBanner = adBannerCache.get(type);
        if (adBanner == null) {
            // prepare ad unit
            String adIdString = context.getString(prebidUnitStringId);
            String adUnitString = context.getString(adUnitStringId);

            AdManagerAdView adView = new AdManagerAdView(context);
            adView.setAdUnitId(adUnitString);
            adView.setAdSizes(adSize);

            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
            if (key != null && value != null) {
                builder.addCustomTargeting(key, value);
            }
            AdManagerAdRequest adRequest = builder.build();

            // load the ad once prebid has finished, whatever its result
            BannerAdUnit adUnit = new BannerAdUnit(adIdString, adSize.getWidth(), adSize.getHeight());
            // The same adRequest object goes to fetchDemand and to loadAd, so anything fetchDemand
            // puts on it is part of the ad request; the status passed to the callback is ignored.
            adUnit.fetchDemand(adRequest, (initStatus) -> adView.loadAd(adRequest));

            // Banner height comes from the ad size, e.g. 250 for a 300x250 banner.
            adBanner = new AdBanner(adSize.getHeight());
            adBanner.setAdView(adView);
            adBannerCache.put(type, adBanner);
        }
        return adBanner;
    }

}
