/*
 * Adds AATKit banners or placeholder spaces to item lists and refreshes existing banner views, and
 * does none of this when the ad settings report the app as CPC ad-free. Each manager owns one
 * AATBannerLoader, so banners cached by ad key are shared only among calls on the same manager,
 * and with() builds a new manager each time. The ad key picks both the cache slot and the banner
 * size, while the placement id is a string resource that names the placement. The insert and
 * update methods return true when they placed a banner or space and false otherwise.
 */
package de.jalnora.boersennews.ad.banner.aat;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.galdato.serenity4.view.space.Space;
import com.taltator.addapptr.BannerSize;

import de.jalnora.boersennews.ad.banner.AdBannerView;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;

import java.util.List;

public class AATBannerManager {

    AATBannerLoader aatBannerLoader;
    AdSettingsManager adSettingsManager;

    public AATBannerManager(Context context) {
        this.aatBannerLoader = new AATBannerLoader(context);
        this.adSettingsManager = new AdSettingsManager(context);
    }

    public static AATBannerManager with(Context context) {
        return new AATBannerManager(context);
    }

    protected boolean isAdFree() {
        return adSettingsManager.isCPCAdFree();
    }

    /**
     * Ad key 2 gets the 320x480 size. Any other key, including unknown ones, falls back to
     * 300x250.
     */
    public BannerSize getBannerSize(int adKey) {
        switch (adKey) {
            case 2:
                return BannerSize.Banner320x480;
            default:
                return BannerSize.Banner300x250;
        }
    }

    public boolean insertSpace(List<Object> objects) {
        if (!isAdFree()) {
            objects.add(new Space());
            return true;
        }
        return false;
    }

    public boolean insertBanner(List<Object> objects, int placementId, int adKey) {
        if (!isAdFree()) {
            objects.add(aatBannerLoader.load(adKey, placementId, getBannerSize(adKey)));
            return true;
        }
        return false;
    }

    public boolean insertBanner(List<Object> objects, int placementId, int adKey, int index) {
        // An index equal to the list size appends. A negative or larger index adds nothing and
        // returns false even when ads are shown.
        if (!isAdFree() && index >= 0 && index <= objects.size()) {
            objects.add(index, aatBannerLoader.load(adKey, placementId, getBannerSize(adKey)));
            return true;
        }
        return false;
    }

    public boolean insertBannerWithoutCache(List<Object> objects, int placementId, int adKey) {
        // Dropping the cached holder first makes load send a new request, so the list gets a fresh
        // AdBanner instead of the one already used for this key. The entry is cleared even when
        // the app is ad-free and nothing is inserted.
        aatBannerLoader.removeFromCache(adKey);
        return insertBanner(objects, placementId, adKey);
    }

    public boolean updateBanner(AdBannerView adBannerView, int placementId, int adKey) {
        return updateBanner(adBannerView, placementId, adKey, null, null);
    }

    /**
     * Targeting takes effect only when the key has no cached holder yet, because load returns a
     * cached holder unchanged. When the app is ad-free the view is set to GONE so it takes no
     * layout space.
     */
    public boolean updateBanner(AdBannerView adBannerView, int placementId, int adKey, @Nullable String targetingKey, @Nullable String targetingValue) {
        if (!isAdFree()) {
            adBannerView.update(aatBannerLoader.load(adKey, placementId, getBannerSize(adKey), targetingKey, targetingValue));
            adBannerView.setVisibility(View.VISIBLE);
            return true;
        } else {
            adBannerView.setVisibility(View.GONE);
            return false;
        }
    }
}
