/*
 * Loads and shows Ad Manager interstitial ads, first letting a Prebid ad unit fetch demand into a
 * request and then loading the ad with that request. The loaded ad is kept in a field until it is
 * shown. prefetch starts this chain only when no ad is held, interstitials are enabled in the ad
 * settings and no cap flag is stored. showInterstitial displays the held ad, drops it and stores
 * the cap flag in SystemSettingsCache, passing the frequency cap from ad settings along with it.
 * The held ad belongs to the instance, while the cap flag sits in the cache under a fixed key.
 */
package de.jalnora.boersennews.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.galdato.serenity4.cache.SystemSettingsCache;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;

import org.prebid.mobile.InterstitialAdUnit;
import org.prebid.mobile.ResultCode;

public class InterstitialLoader {

    /**
     * When true, capInterstitial passes TEST_FREQUENCY_CAP_TIME instead of the frequency cap from
     * the ad settings.
     */
    public static final boolean TEST = false;

    public static final int TEST_FREQUENCY_CAP_TIME = 10;

    /**
     * Ad waiting to be shown; it is null until onAdLoaded stores one and becomes null again once
     * showInterstitial uses it.
     */
    AdManagerInterstitialAd interstitialAd;

    Context context;

    SystemSettingsCache systemSettingsCache;

    public InterstitialLoader(Context context) {
        // Holding the application context keeps the loader from holding on to an activity.
        this.context = context.getApplicationContext();
        this.systemSettingsCache = new SystemSettingsCache(context);
    }

    public static InterstitialLoader with(Context context) {
        return new InterstitialLoader(context);
    }

    public void capInterstitial() {
        // The chosen cap is handed to the cache as the third argument of putBoolean, together with
        // the flag.
        int frequencyCap = TEST ? TEST_FREQUENCY_CAP_TIME : getFrequencyCap();
        systemSettingsCache.putBoolean("InterstitialLoader.isInterstitialCapped", true, frequencyCap);
    }

    protected int getFrequencyCap() {
        return AdSettingsManager.with(context).getAdSettings().getInterstitial().getFrequencyCap();
    }

    public boolean hasInterstitial() {
        return interstitialAd != null;
    }

    public boolean isInterstitialCapped() {
        return systemSettingsCache.getBoolean("InterstitialLoader.isInterstitialCapped", true);
    }

    public boolean isInterstitialEnabled() {
        return AdSettingsManager.with(context).getAdSettings().getInterstitial().isEnabled();
    }

    protected void loadInterstitial() {
        // The Prebid configuration id comes from its own string resource, separate from the Ad
        // Manager unit id used in onInterstitialPrebidResult.
        String id = context.getString(R.string.prebid_ad_interstitial);
        AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();

        InterstitialAdUnit adUnit = new InterstitialAdUnit(id);
        // The callback ignores resultCode, so the Ad Manager load follows whether or not Prebid
        // found demand.
        adUnit.fetchDemand(adManagerAdRequest, resultCode -> onInterstitialPrebidResult(adManagerAdRequest));
    }

    protected void onInterstitialPrebidResult(AdManagerAdRequest adManagerAdRequest) {
        // Coming from loadInterstitial the request is built by the builder and so is never null
        // here.
        if (adManagerAdRequest != null) {
            String id = context.getString(R.string.ad_interstitial);
            AdManagerInterstitialAd.load(context, id, adManagerAdRequest, new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // Storing the ad makes hasInterstitial true, so later prefetch calls skip
                    // loading. No failure callback is overridden, so a failed load leaves the
                    // field null and the next prefetch tries again.
                    InterstitialLoader.this.interstitialAd = interstitialAd;
                }
            });
        }
    }

    public void prefetch() {
        if (hasInterstitial() || !isInterstitialEnabled() || isInterstitialCapped()) {
            return;
        }

        loadInterstitial();
    }

    public void showInterstitial(Activity activity) {
        if (hasInterstitial()) {
            interstitialAd.show(activity);
            // The ad is dropped right after showing because an interstitial object is shown once,
            // and the cap then blocks prefetch until it ends.
            interstitialAd = null;
            capInterstitial();
        }
    }

}
