/*
 * Holds the backend ad configuration that is cached under the ad-settings policy. It also holds
 * four boolean flags, which AdSettingsManager overwrites from the system settings cache on every
 * read. Moshi fills the fields from JSON, with two fields mapped to different JSON keys, and plain
 * getters and setters expose them. A few getters replace a missing section with a fresh default
 * object, while the per-screen ad getters return null when the backend omitted that section.
 * hashCode combines nearly every field so AdSettingsUpdater can tell whether a newly fetched copy
 * differs from the cached one.
 */
package de.jalnora.boersennews.ad.settings;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.ad.chip.ChipAd;
import de.jalnora.boersennews.ad.fallback.FallbackAd;
import de.jalnora.boersennews.ad.floatingbanner.FloatingBanner;
import de.jalnora.boersennews.ad.hashtag.HashtagAd;
import de.jalnora.boersennews.ad.interstitial.InterstitialSetting;
import de.jalnora.boersennews.ad.marketplace.MarketPlaceAd;
import de.jalnora.boersennews.ad.remote.InstrumentAd;
import de.jalnora.boersennews.ad.remote.InvestorAd;

import java.util.Objects;

public class AdSettings {
    /**
     * AdSettingsManager.getAdSettings replaces these four flags with values from the system
     * settings cache after loading, so whatever the backend JSON held for them does not survive
     * that call.
     */
    boolean hasAdFreeSubscription;
    boolean hasAdFreeFlag;
    boolean hasForceAdsFlag;
    boolean hasDebugAdsFlag;
    GlobalAdSettings globalAdSettings;
    FloatingBanner floatingBanner;

    /**
     * Moshi reads this field from the JSON key appBubble, not chipAd. Renaming the Java field
     * keeps the mapping, but changing the annotation breaks parsing of existing responses.
     */
    @Json(name = "appBubble") ChipAd chipAd;
    /**
     * Mapped from the JSON key appBubbleNewsDetail. Unlike chipAd, its getter has no default, so
     * it can be null.
     */
    @Json(name = "appBubbleNewsDetail") ChipAd newsPagerChipAd;
    FallbackAd fallbackAd;
    HashtagAd hashtagAd;

    /**
     * Per-screen InvestorAd sections. Each getter returns the raw field, so a section absent from
     * the backend response comes back as null and callers must check for it.
     */
    InvestorAd topNewsAd;
    InvestorAd topNews2Ad;
    InvestorAd searchResultsAd;
    InvestorAd marketAd;
    InvestorAd newsAd;
    InvestorAd newsBookmarksAd;
    InvestorAd communityAd;
    InvestorAd portfolioAd;
    InvestorAd personalNewsAd;
    InvestorAd commentsAd;
    InvestorAd userCommentsAd;
    InvestorAd instrumentNotesAd;
    InvestorAd widgetAd;
    InvestorAd timeline1Ad;
    InvestorAd timeline2Ad;
    InvestorAd timeline3Ad;
    InvestorAd timeline4Ad;
    InvestorAd timeline5Ad;
    InvestorAd contextMenuAd;
    InvestorAd watchlistAd;

    /**
     * InstrumentAd sections. These are also returned as null when absent.
     */
    InstrumentAd labeledWatchlistAd;
    InstrumentAd trendListAd;

    InterstitialSetting interstitial;

    MarketPlaceAd marketPlaceAd;

    /**
     * When the backend sent no section, a new ChipAd is returned. It is not stored, so each call
     * with a null field yields a separate instance and changes made to it are lost.
     */
    public ChipAd getChipAd() {
        return chipAd == null ? new ChipAd() : chipAd;
    }

    public InvestorAd getCommentsAd() {
        return commentsAd;
    }

    public InvestorAd getCommunityAd() {
        return communityAd;
    }

    public InvestorAd getContextMenuAd() {
        return contextMenuAd;
    }

    public FallbackAd getFallbackAd() {
        return fallbackAd;
    }

    public FloatingBanner getFloatingBanner() {
        // Same default pattern as getChipAd: never null, but the default is not kept in the field.
        return floatingBanner == null ? new FloatingBanner() : floatingBanner;
    }

    public GlobalAdSettings getGlobalAdSettings() {
        // Never returns null, so AdSettingsManager can call isHideCPCAds and isHideDianomiAds
        // directly on the result even when the cache was empty.
        return globalAdSettings == null ? new GlobalAdSettings() : globalAdSettings;
    }

    public HashtagAd getHashtagAd() {
        return hashtagAd == null ? new HashtagAd() : hashtagAd;
    }

    public InvestorAd getInstrumentNotesAd() {
        return instrumentNotesAd;
    }

    public InterstitialSetting getInterstitial() {
        return interstitial == null ? new InterstitialSetting() : interstitial;
    }

    public InstrumentAd getLabeledWatchlistAd() {
        return labeledWatchlistAd;
    }

    public InvestorAd getMarketAd() {
        return marketAd;
    }

    public MarketPlaceAd getMarketPlaceAd() {
        return marketPlaceAd;
    }

    public InvestorAd getNewsAd() {
        return newsAd;
    }

    public InvestorAd getNewsBookmarksAd() {
        return newsBookmarksAd;
    }

    /**
     * No default here: returns null when the JSON had no appBubbleNewsDetail key.
     */
    public ChipAd getNewsPagerChipAd() {
        return newsPagerChipAd;
    }

    public InvestorAd getPersonalNewsAd() {
        return personalNewsAd;
    }

    public InvestorAd getPortfolioAd() {
        return portfolioAd;
    }

    public InvestorAd getSearchResultsAd() {
        return searchResultsAd;
    }

    public InvestorAd getTimeline1Ad() {
        return timeline1Ad;
    }

    public InvestorAd getTimeline2Ad() {
        return timeline2Ad;
    }

    public InvestorAd getTimeline3Ad() {
        return timeline3Ad;
    }

    public InvestorAd getTimeline4Ad() {
        return timeline4Ad;
    }

    public InvestorAd getTimeline5Ad() {
        return timeline5Ad;
    }

    public InvestorAd getTopNews2Ad() {
        return topNews2Ad;
    }

    public InvestorAd getTopNewsAd() {
        return topNewsAd;
    }

    public InstrumentAd getTrendListAd() {
        return trendListAd;
    }

    public InvestorAd getUserCommentsAd() {
        return userCommentsAd;
    }

    public InvestorAd getWatchlistAd() {
        return watchlistAd;
    }

    public InvestorAd getWidgetAd() {
        return widgetAd;
    }

    public boolean hasAdFreeFlag() {
        return hasAdFreeFlag;
    }

    public boolean hasAdFreeSubscription() {
        return hasAdFreeSubscription;
    }

    public boolean hasDebugAdsFlag() {
        return hasDebugAdsFlag;
    }

    public boolean hasForceAdsFlag() {
        return hasForceAdsFlag;
    }

    /**
     * AdSettingsUpdater.onUpdated posts AdSettingsChangedEvent only when the old and new hashes
     * differ. hasDebugAdsFlag is not among the hashed fields, so a change to only that flag leaves
     * the hash unchanged. Nested sections contribute through their own hashCode, and null fields
     * hash as 0 through Objects.hash.
     */
    @Override
    public int hashCode() {
        // The argument order affects the resulting number. Both hashes that onUpdated compares
        // come from this same method, so adding or removing a field here changes which differences
        // get detected.
        return Objects.hash(
                globalAdSettings,
                hasAdFreeSubscription,
                hasAdFreeFlag,
                hasForceAdsFlag,
                floatingBanner,
                chipAd,
                newsPagerChipAd,
                interstitial,
                fallbackAd,
                topNewsAd,
                topNews2Ad,
                searchResultsAd,
                marketAd,
                newsAd,
                newsBookmarksAd,
                communityAd,
                portfolioAd,
                personalNewsAd,
                commentsAd,
                userCommentsAd,
                instrumentNotesAd,
                widgetAd,
                marketPlaceAd,
                timeline1Ad,
                timeline2Ad,
                timeline3Ad,
                timeline4Ad,
                timeline5Ad,
                contextMenuAd,
                labeledWatchlistAd,
                trendListAd,
                hashtagAd
        );
    }

    /**
     * Setters store the reference as given, including null. A null chipAd is later masked by the
     * default in getChipAd.
     */
    public void setChipAd(final ChipAd chipAd) {
        this.chipAd = chipAd;
    }

    public void setCommentsAd(final InvestorAd commentsAd) {
        this.commentsAd = commentsAd;
    }

    public void setCommunityAd(final InvestorAd communityAd) {
        this.communityAd = communityAd;
    }

    public void setContextMenuAd(final InvestorAd contextMenuAd) {
        this.contextMenuAd = contextMenuAd;
    }

    public void setFallbackAd(final FallbackAd fallbackAd) {
        this.fallbackAd = fallbackAd;
    }

    public void setFloatingBanner(final FloatingBanner floatingBanner) {
        this.floatingBanner = floatingBanner;
    }

    public void setGlobalAdSettings(final GlobalAdSettings globalAdSettings) {
        this.globalAdSettings = globalAdSettings;
    }

    /**
     * The parameter names differ from the field names. AdSettingsManager.getAdSettings calls these
     * four flag setters with values from the system cache each time it loads settings.
     */
    public void setHasAdFreeFlag(final boolean adFreeFlag) {
        this.hasAdFreeFlag = adFreeFlag;
    }

    public void setHasAdFreeSubscription(final boolean hasAdFreeSubscription) {
        this.hasAdFreeSubscription = hasAdFreeSubscription;
    }

    public void setHasDebugAdsFlag(final boolean debugAdsFlag) {
        this.hasDebugAdsFlag = debugAdsFlag;
    }

    public void setHasForceAdsFlag(final boolean forceAdsFlag) {
        this.hasForceAdsFlag = forceAdsFlag;
    }

    public void setHashtagAd(final HashtagAd hashtagAd) {
        this.hashtagAd = hashtagAd;
    }

    public void setInstrumentNotesAd(final InvestorAd instrumentNotesAd) {
        this.instrumentNotesAd = instrumentNotesAd;
    }

    public void setInterstitial(final InterstitialSetting interstitial) {
        this.interstitial = interstitial;
    }

    public void setLabeledWatchlistAd(final InstrumentAd labeledWatchlistAd) {
        this.labeledWatchlistAd = labeledWatchlistAd;
    }

    public void setMarketAd(final InvestorAd marketAd) {
        this.marketAd = marketAd;
    }

    public void setMarketPlaceAd(final MarketPlaceAd marketPlaceAd) {
        this.marketPlaceAd = marketPlaceAd;
    }

    public void setNewsAd(final InvestorAd newsAd) {
        this.newsAd = newsAd;
    }

    public void setNewsBookmarksAd(final InvestorAd newsBookmarksAd) {
        this.newsBookmarksAd = newsBookmarksAd;
    }

    public void setNewsPagerChipAd(final ChipAd newsPagerChipAd) {
        this.newsPagerChipAd = newsPagerChipAd;
    }

    public void setPersonalNewsAd(final InvestorAd personalNewsAd) {
        this.personalNewsAd = personalNewsAd;
    }

    public void setPortfolioAd(final InvestorAd portfolioAd) {
        this.portfolioAd = portfolioAd;
    }

    public void setSearchResultsAd(final InvestorAd searchResultsAd) {
        this.searchResultsAd = searchResultsAd;
    }

    public void setTimeline1Ad(final InvestorAd timeline1Ad) {
        this.timeline1Ad = timeline1Ad;
    }

    public void setTimeline2Ad(final InvestorAd timeline2Ad) {
        this.timeline2Ad = timeline2Ad;
    }

    public void setTimeline3Ad(final InvestorAd timeline3Ad) {
        this.timeline3Ad = timeline3Ad;
    }

    public void setTimeline4Ad(final InvestorAd timeline4Ad) {
        this.timeline4Ad = timeline4Ad;
    }

    public void setTimeline5Ad(final InvestorAd timeline5Ad) {
        this.timeline5Ad = timeline5Ad;
    }

    public void setTopNews2Ad(final InvestorAd topNews2Ad) {
        this.topNews2Ad = topNews2Ad;
    }

    public void setTopNewsAd(final InvestorAd topNewsAd) {
        this.topNewsAd = topNewsAd;
    }

    public void setTrendListAd(final InstrumentAd trendListAd) {
        this.trendListAd = trendListAd;
    }

    public void setUserCommentsAd(final InvestorAd userCommentsAd) {
        this.userCommentsAd = userCommentsAd;
    }

    public void setWatchlistAd(final InvestorAd watchlistAd) {
        this.watchlistAd = watchlistAd;
    }

    public void setWidgetAd(final InvestorAd widgetAd) {
        this.widgetAd = widgetAd;
    }
}
