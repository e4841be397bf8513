/*
 * Requests AATKit in-feed banners and returns AdBanner holders that are filled in later. load
 * creates a placement from a string resource and asks for exactly one banner size, with an
 * optional single key/value pair for targeting. It returns the AdBanner at once, sized to that
 * banner's height, and the request callback later gives it the ad view or marks it as failed.
 * Holders are cached per integer key in a SparseArray owned by this loader instance. Repeated
 * loads with the same key return the same holder without a new request until removeFromCache
 * clears it.
 */
package de.jalnora.boersennews.ad.banner.aat;

import android.content.Context;
import android.util.ArrayMap;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.BannerConfiguration;
import com.taltator.addapptr.BannerRequest;
import com.taltator.addapptr.BannerSize;
import com.taltator.addapptr.InfeedBannerPlacement;

import de.jalnora.boersennews.ad.banner.AdBanner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AATBannerLoader {

    Context context;
    SparseArray<AdBanner> adBannerCache;

    public AATBannerLoader(Context context) {
        // Keeping the application context rather than the caller's means a loader that outlives a
        // screen does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.adBannerCache = new SparseArray<>();
    }

    public static AATBannerLoader with(Context context) {
        return new AATBannerLoader(context);
    }

    public AdBanner load(int key, int stringId, BannerSize bannerSize) {
        return this.load(key, stringId, bannerSize, null, null);
    }

    public void removeFromCache(int key) {
        adBannerCache.remove(key);
    }

    public AdBanner load(int key, int stringId, BannerSize bannerSize, @Nullable String targetingKey, @Nullable String targetingValue) {
        // A cache hit ignores every other argument. A second call with key 1 but a different size
        // or targeting still returns the first holder for key 1.
        if (adBannerCache.get(key, null) != null) {
            return adBannerCache.get(key);
        }

        AdBanner adBanner = new AdBanner(bannerSize.getHeight());

        BannerConfiguration bannerConfiguration = new BannerConfiguration();
        // create new infeed banner placement
        InfeedBannerPlacement bannerPlacement = AATKit.createInfeedBannerPlacement(context.getString(stringId), bannerConfiguration);
        // configure banner request
        BannerRequest bannerRequest = new BannerRequest(null);
        Set<BannerSize> sizes = Collections.singleton(bannerSize);
        bannerRequest.setBannerSizes(sizes);

        // Targeting is set only when both the key and the value are non-null. A key without a
        // value is dropped.
        if (targetingKey != null && targetingValue != null) {
            Map<String, List<String>> kes = new ArrayMap<>();
            kes.put(targetingKey, Collections.singletonList(targetingValue));
            bannerRequest.setTargetingInformation(kes);
        }

        // request new banner
        bannerPlacement.requestAd(bannerRequest, ((bannerPlacementLayout, bannerRequestError) -> {
            if (bannerRequestError == null) {
                adBanner.setAdView(bannerPlacementLayout);
            } else {
                adBanner.setHasError();
            }
        }));

        // The holder is cached right after the request is sent, before the callback runs. A failed
        // request therefore stays cached and keeps being returned in its error state until
        // removeFromCache is called for its key.
        adBannerCache.put(key, adBanner);

        return adBanner;
    }
}
