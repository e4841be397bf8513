/*
 * Decides on each fragment change whether an interstitial should appear, using FeatureManager
 * flags, the CPC ad-free setting and an allow-list of fragment class names. When AAT ads are
 * available, InterstitialLoader serves only for its enabled and cap checks and for storing the
 * cap, and AATAdManager does the showing. Otherwise the loader shows its prefetched ad, and every
 * change then calls prefetch again. The constructor starts the first prefetch in the non-AAT case,
 * so an ad may already be loaded by the first eligible change.
 */
package de.jalnora.boersennews.ad.interstitial;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.jalnora.boersennews.ad.aat.AATAdManager;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.app.FeatureManager;

public class InterstitialTrigger {

    AdSettingsManager adSettingsManager;

    Context context;

    InterstitialLoader interstitialLoader;

    public InterstitialTrigger(Context context) {
        this.context = context.getApplicationContext();
        this.adSettingsManager = AdSettingsManager.with(context);
        this.interstitialLoader = InterstitialLoader.with(context);

        if (FeatureManager.isInterstitialEnabled && !FeatureManager.isAATAdsAvailable) {
            interstitialLoader.prefetch();
        }
    }

    protected boolean isInterstitialAllowed(Fragment fragment) {
        // Matching is on the simple class name, so a fragment class with any other name, including
        // a subclass of a listed fragment, never shows an interstitial.
        String fragmentName = fragment.getClass().getSimpleName();

        return fragmentName.equals("PortfolioFragment") ||
                fragmentName.equals("WatchlistFragment") ||
                fragmentName.equals("MarketListFragment") ||
                fragmentName.equals("MarketDetailFragment") ||
                fragmentName.equals("NewsListFragment") ||
                fragmentName.equals("NewsOverviewFragment") ||
                fragmentName.equals("MarketOverviewFragment") ||
                fragmentName.equals("TopicListFragment") ||
                fragmentName.equals("CommunityOverviewFragment") ||
                fragmentName.equals("TopUserListFragment");
    }

    public void onFragmentChanged(@Nullable Fragment fragment) {
        if (!FeatureManager.isInterstitialEnabled || fragment == null) {
            return;
        }

        if (FeatureManager.isAATAdsAvailable) {
            if (shouldShowInterstitial(fragment) &&
                    interstitialLoader.isInterstitialEnabled() &&
                    !interstitialLoader.isInterstitialCapped()) {
                // The cap is stored here before showing, since this path never goes through
                // InterstitialLoader.showInterstitial, which is where the non-AAT path sets the
                // cap.
                interstitialLoader.capInterstitial();
                AATAdManager.get().showInterstitial();
            }
        } else {
            if (shouldShowInterstitial(fragment)) {
                // showInterstitial does nothing when no ad has loaded yet, so an eligible change
                // without a ready ad shows nothing.
                interstitialLoader.showInterstitial(fragment.getActivity());
            }
            // Runs after every change, shown or not; prefetch itself returns early while an ad is
            // held, interstitials are disabled or the cap is stored.
            interstitialLoader.prefetch();
        }
    }

    protected boolean shouldShowInterstitial(Fragment fragment) {
        // Showing needs an activity, and a fragment that is not attached returns null from
        // getActivity.
        return !adSettingsManager.isCPCAdFree() &&
                isInterstitialAllowed(fragment) &&
                fragment.getActivity() != null;
    }

}
