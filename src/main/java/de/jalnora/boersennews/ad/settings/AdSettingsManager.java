/*
 * Decides whether a given kind of ad should be hidden by combining three sources: backend ad
 * settings from the cache, per-user flags from the logged-in User, and four persistent booleans in
 * the system settings cache. getAdSettings merges the cached backend settings with those booleans.
 * Each public is*AdFree method builds a type-specific answer, then isAdFree widens it with the
 * subscription and ad-free flags and vetoes it with the force-ads flag. The setters and the
 * billing callback write the booleans and post AdSettingsChangedEvent only when a value actually
 * changes.
 */
package de.jalnora.boersennews.ad.settings;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.event.EventSystem;

import de.jalnora.boersennews.app.Subscription;
import de.jalnora.boersennews.billing.BillingService;
import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.List;

/**
 * This class has the responsibility of checking if ad-free functionality is enabled and thus ads should be
 * ignored for the current user.
 */
public class AdSettingsManager implements BillingService.PurchasesReceivedListener {
    /**
     * Constant that is OR-ed into every is*AdFree check; while it is false it has no effect on the
     * results.
     */
    public static final boolean TEST_AD_FREE = false;

    Context context;
    SystemSettingsCache cache;

    public AdSettingsManager(final Context context) {
        // Only the application context is kept in the field, although the cache is built from the
        // Context the caller passed.
        this.context = context.getApplicationContext();
        this.cache = new SystemSettingsCache(context);
    }

    /**
     * Subscribers such as AdSettingsObservable receive this event on the main bus. It carries no
     * data, so listeners must re-read the settings through getAdSettings.
     */
    public static void postChanges() {
        EventSystem.getMainBus().post(new AdSettingsChangedEvent());
    }

    /**
     * Creates a new manager on each call. Instances share state only through the persistent system
     * settings cache.
     */
    public static AdSettingsManager with(final Context context) {
        return new AdSettingsManager(context);
    }

    /**
     * @return The ad-settings as sent by the backend; with adFree-states from the system-cache
     */
    public AdSettings getAdSettings() {
        // Null when nothing is cached yet or when AdSettingsUpdater.needsUpdate deleted the entry.
        // An empty AdSettings is used in that case, so the getters with defaults still work.
        AdSettings adSettings = Cache.get(CacheManager.getAdSettingsPolicy());

        if (adSettings == null) {
            adSettings = new AdSettings();
        }

        // The general adFree-status is saved in the system-cache.
        // Thus, it takes precedence over whatever is in the cached backend settings.
        adSettings.setHasAdFreeSubscription(cache.getBoolean("adFreeSubscription"));
        adSettings.setHasAdFreeFlag(cache.getBoolean("adFreeFlag"));
        adSettings.setHasForceAdsFlag(cache.getBoolean("forceAdsFlag"));
        adSettings.setHasDebugAdsFlag(cache.getBoolean("debugAdsFlag"));

        return adSettings;
    }

    protected boolean isAdFree(boolean isAdFree) {
        AdSettings adSettings = getAdSettings();

        // Example: a type-specific input of false with an active subscription gives true here. If
        // forceAdsFlag is also set, the next step turns the result back to false.
        isAdFree = isAdFree || adSettings.hasAdFreeSubscription() || adSettings.hasAdFreeFlag();

        // By setting forceAds to true, the app will ignore isAdFree
        isAdFree = isAdFree && !adSettings.hasForceAdsFlag();

        return isAdFree;
    }

    public boolean isAdPushFree() {
        boolean isAdPushFree = TEST_AD_FREE;
        // Without a logged-in user, only the constant counts, plus the global backend flags for
        // CPC and Dianomi.
        User user = UserLiveData.getInstance().getValue();

        if (user != null) {
            isAdPushFree = isAdPushFree || user.getAdSettings().isAdPushFree();
        }

        return isAdFree(isAdPushFree);
    }

    public boolean isCPCAdFree() {
        // Global backend switch that hides CPC ads for all users. getGlobalAdSettings never
        // returns null, so no null check is needed.
        boolean isCPCAdFree = getAdSettings().getGlobalAdSettings().isHideCPCAds() || TEST_AD_FREE;
        User user = UserLiveData.getInstance().getValue();

        if (user != null) {
            isCPCAdFree = isCPCAdFree || user.getAdSettings().isCPCAdFree();
        }

        return isAdFree(isCPCAdFree);
    }

    public boolean isDianomiAdFree() {
        boolean isDianomiAdFree = getAdSettings().getGlobalAdSettings().isHideDianomiAds() || TEST_AD_FREE;
        User user = UserLiveData.getInstance().getValue();

        if (user != null) {
            isDianomiAdFree = isDianomiAdFree || user.getAdSettings().isDianomiAdFree();
        }

        return isAdFree(isDianomiAdFree);
    }

    public boolean isIRAdFree() {
        boolean isIRFree = TEST_AD_FREE;
        User user = UserLiveData.getInstance().getValue();

        if (user != null) {
            isIRFree = isIRFree || user.getAdSettings().isIRAdFree();
        }

        return isAdFree(isIRFree);
    }

    @Override
    public void onPurchasesReceived(BillingResult result, List<Purchase> purchases) {
        // Any response code other than OK leaves the stored subscription state untouched, so a
        // failed billing query does not revoke ad-free status.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            setAdFreeSubscription(BillingService.getInstance().hasPurchasedAtLeastOne(Subscription.getAdFreeSkuList(), purchases, true));
        }
    }

    public void setAdFreeFlag(boolean isAdFree) {
        // The value is written and the event posted only on a real change, so repeated calls with
        // the same value produce no extra AdSettingsChangedEvent.
        if (cache.getBoolean("adFreeFlag") != isAdFree) {
            cache.putBoolean("adFreeFlag", isAdFree);

            LogStore.d("AdSettingsManager", isAdFree ?
                    "User account is flagged to be free of ads" :
                    "Ad free flag revoked"
            );

            postChanges();
        }
    }

    public void setAdFreeSubscription(boolean isAdFree) {
        // Same change-only guard as setAdFreeFlag. This flag's change is logged at info level,
        // while the other three are logged at debug level.
        if (cache.getBoolean("adFreeSubscription") != isAdFree) {
            cache.putBoolean("adFreeSubscription", isAdFree);

            LogStore.i("AdSettingsManager", isAdFree ?
                    "Ad free subscription is active" :
                    "Ad free subscription cancelled"
            );

            postChanges();
        }
    }

    public void setDebugAdsFlag(boolean isEnabled) {
        if (cache.getBoolean("debugAdsFlag") != isEnabled) {
            cache.putBoolean("debugAdsFlag", isEnabled);

            LogStore.d("AdSettingsManager", isEnabled ?
                    "Ad debugging is enabled" :
                    "Ad debugging is disabled"
            );

            postChanges();
        }
    }

    public void setForceAdsFlag(boolean isEnabled) {
        if (cache.getBoolean("forceAdsFlag") != isEnabled) {
            cache.putBoolean("forceAdsFlag", isEnabled);

            LogStore.d("AdSettingsManager", isEnabled ?
                    "Ads are forced" :
                    "Ads no longer forced"
            );

            postChanges();
        }
    }
}
