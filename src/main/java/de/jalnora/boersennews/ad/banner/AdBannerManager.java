/*
 * Front for banner placement in list screens: insert and update requests go to an
 * AdmobBannerManager. Each call returns whether a banner was actually added or updated.
 * insertSpace does not depend on that manager; it checks the ad settings instead. The size codes
 * defined here are what callers pass as the size argument.
 */
package de.jalnora.boersennews.ad.banner;

import android.content.Context;

import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.ad.banner.admob.AdmobBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.app.FeatureManager;

import java.util.List;

public class AdBannerManager {

    /**
     * Size codes for the size parameter; isDianomiAd treats 3 and 4 as one group.
     */
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_DIANOMI_MEDIUM = 3;
    public static final int SIZE_DIANOMI_LARGE = 4;

    AdmobBannerManager admobBannerManager;

    AdSettingsManager adSettingsManager;

    public AdBannerManager(Context context) {
        // The Admob manager is only created behind this flag; when it is off, every insert and
        // update call below adds nothing and returns false.
        if (FeatureManager.isDianomiAdsAvailable) {
            admobBannerManager = AdmobBannerManager.with(context);
        }
        adSettingsManager = new AdSettingsManager(context);
    }

    public static AdBannerManager with(Context context) {
        return new AdBannerManager(context);
    }

    /**
     * Short-circuits to false without touching items when the Admob manager was not created.
     */
    public boolean insertBanner(List items, int size, int callPositionId) {
        return admobBannerManager != null && admobBannerManager.insertBanner(items, size, callPositionId);
    }

    public boolean insertBannerWithoutCache(List items, int size, int callPositionId) {
        return admobBannerManager != null && admobBannerManager.insertBannerWithoutCache(items, size, callPositionId);
    }

    /**
     * Appends a Space to the end of items unless isCPCAdFree reports true; the result tells the
     * caller whether the list grew.
     */
    public boolean insertSpace(List items) {
        if (!adSettingsManager.isCPCAdFree()) {
            items.add(new Space());
            return true;
        }

        return false;
    }

    /**
     * Same as the full overload with null instrumentType and providerSymbol.
     */
    public boolean updateBanner(AdBannerView adBannerView, int size, int callPositionId) {
        return updateBanner(adBannerView, size, callPositionId, null, null);
    }

    /**
     * Variant that passes an explicit position in items on to the Admob manager.
     */
    public boolean insertBanner(List items, int size, int callPositionId, int position) {
        return admobBannerManager != null && admobBannerManager.insertBanner(items, size, callPositionId, position);
    }

    public boolean updateBanner(AdBannerView adBannerView, int size, int callPositionId, String instrumentType, String providerSymbol) {
        return admobBannerManager != null && admobBannerManager.updateBanner(adBannerView, size, callPositionId, instrumentType, providerSymbol);
    }

    //---------------------------------------------- helper -----------------------------------------------//

    protected boolean isDianomiAd(int size) {
        // True only for codes 3 and 4; SIZE_MEDIUM and SIZE_LARGE give false.
        return size == SIZE_DIANOMI_MEDIUM || size == SIZE_DIANOMI_LARGE;
    }

}
