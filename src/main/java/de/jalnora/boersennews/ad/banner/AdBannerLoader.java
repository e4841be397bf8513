/*
 * Builds Google Ad Manager banner views with Prebid header bidding and caches one AdBanner per
 * view type. On the first request for a view type, load creates the view, asks Prebid for demand
 * and loads the ad when the demand fetch reports back. Later calls for that view type return the
 * cached banner.
 */
package de.jalnora.boersennews.ad.banner;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.prebid.mobile.BannerAdUnit;

public class AdBannerLoader {

    /**
     * Keyed by view type and held only by this loader instance. with() creates a new loader on
     * each call, so two with() calls never share banners.
     */
    SparseArray<AdBanner> adBannerCache = new SparseArray<>();
    Context context;


    public AdBannerLoader(Context context) {
        this.context = context.getApplicationContext();
    }


    public static AdBannerLoader with(Context context) {
        return new AdBannerLoader(context);
    }


    /**
     * On a cache hit, the name, ad unit id and size arguments are ignored and the first banner
     * built for this view type is returned.
     */
    public AdBanner load(int viewType, int nameRes, int adUnitIdRes, AdSize adSize) {
        AdBanner adBanner = adBannerCache.get(viewType);
        if (adBanner == null) {
            String adNamePrebid = context.getString(nameRes);
            String adUnitId = context.getString(adUnitIdRes);
            PublisherAdView firstAdView = new PublisherAdView(context);
            firstAdView.setAdUnitId(adUnitId);
            firstAdView.setAdSizes(adSize);
            PublisherAdRequest firstAdRequest = new PublisherAdRequest.Builder().build();

            BannerAdUnit firstAdUnit = new BannerAdUnit(adNamePrebid, adSize.getWidth(), adSize.getHeight());
            // The ad request is sent whatever result code Prebid reports, so the banner loads even
            // when no demand came back.
            firstAdUnit.fetchDemand(firstAdRequest, resultCode -> firstAdView.loadAd(firstAdRequest));

            adBanner = new AdBanner(adSize.getHeight());
            adBanner.setAdView(firstAdView);

            adBannerCache.put(viewType, adBanner);
        }
        return adBanner;
    }
}
