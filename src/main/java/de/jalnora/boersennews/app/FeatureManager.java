/*
 * Holds app-wide on/off feature switches as static booleans, loaded from boolean resources by
 * init. Application.onCreate calls init before its other setup, and every flag reads as Java's
 * default false until then. Because the values come from resources, their qualifiers can give them
 * different values per configuration. A flag keeps the value from the last init call.
 */
package de.jalnora.boersennews.app;

import android.content.Context;
import android.content.res.Resources;

import de.jalnora.boersennews.R;

public class FeatureManager {
    /**
     * Written only by init, so code that reads these before init sees false.
     */
    public static boolean autoImproveCharts;
    public static boolean selectTabsInDeepLinks;
    public static boolean isProfileVisitorsAvailable;
    public static boolean isQuoteSliderAvailable;
    public static boolean isInterstitialEnabled;
    public static boolean isNewsSummaryAudioEnabled;
    public static boolean isSortableChipsAvailable;
    public static boolean isIntelligenceFeaturesAvailable;
    public static boolean isOnboardingAvailable;
    public static boolean isDianomiAdsAvailable;
    public static boolean isTopicDeleteLinkAvailable;
    public static boolean isPerformanceViewsBackgroundEnabled;
    public static boolean isAATAdsAvailable;
    public static boolean isReplyToCommentsAvailable;
    public static boolean isReferringUsersAvailable;

    public static void init(Context context) {
        // The resources are taken from the given context, so the values match its configuration at
        // the moment of the call.
        Resources resources = context.getResources();

        autoImproveCharts = resources.getBoolean(R.bool.auto_improve_charts);
        selectTabsInDeepLinks = resources.getBoolean(R.bool.select_tabs_in_deep_links);
        isProfileVisitorsAvailable = resources.getBoolean(R.bool.profile_visitors_available);
        isSortableChipsAvailable = resources.getBoolean(R.bool.sortable_chips_available);
        isIntelligenceFeaturesAvailable = resources.getBoolean(R.bool.intelligence_features_available);
        isOnboardingAvailable = resources.getBoolean(R.bool.onboarding_available);
        isDianomiAdsAvailable = resources.getBoolean(R.bool.dianomi_ads_available);
        isTopicDeleteLinkAvailable = resources.getBoolean(R.bool.topic_delete_link_available);
        isInterstitialEnabled = resources.getBoolean(R.bool.interstitial_enabled);
        isNewsSummaryAudioEnabled = resources.getBoolean(R.bool.news_summary_audio_enabled);
        isQuoteSliderAvailable = resources.getBoolean(R.bool.quote_slider_available);
        isPerformanceViewsBackgroundEnabled = resources.getBoolean(R.bool.performance_views_background_enabled);
        isAATAdsAvailable = resources.getBoolean(R.bool.aat_ads_available);
        isReplyToCommentsAvailable = resources.getBoolean(R.bool.reply_to_comments_available);
        isReferringUsersAvailable = resources.getBoolean(R.bool.referring_users_available);
    }
}
