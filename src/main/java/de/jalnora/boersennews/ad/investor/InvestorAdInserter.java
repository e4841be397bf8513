package de.jalnora.boersennews.ad.investor;

import android.content.Context;

import de.jalnora.boersennews.ad.settings.AdSettings;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;

import java.util.List;

/**
 * Places the configured investor ad for a screen into a list, unless the user is ad free or the ad
 * is disabled.
 */
public class InvestorAdInserter {

    public enum Key {
        TOP_NEWS_1, TOP_NEWS_2, SEARCH_RESULTS, MARKET, NEWS, NEWS_BOOKMARKS, COMMUNITY, WATCHLIST, PORTFOLIO, PERSONAL_NEWS,
        COMMENTS, USER_COMMENTS, INSTRUMENT_NOTES, WIDGET
    }

    Context context;


    public InvestorAdInserter(Context context) {
        this.context = context;
    }


    public static InvestorAdInserter with(Context context) {
        return new InvestorAdInserter(context);
    }


    /**
     * Returns null for a key with no case, which all callers treat as "no ad".
     */
    protected InvestorAd getAd(AdSettings adSettings, Key key) {
        switch (key) {
            case TOP_NEWS_1:
                return adSettings.getTopNewsAd();
            case TOP_NEWS_2:
                return adSettings.getTopNews2Ad();
            case SEARCH_RESULTS:
                return adSettings.getSearchResultsAd();
            case MARKET:
                return adSettings.getMarketAd();
            case NEWS:
                return adSettings.getNewsAd();
            case NEWS_BOOKMARKS:
                return adSettings.getNewsBookmarksAd();
            case COMMUNITY:
                return adSettings.getCommunityAd();
            case WATCHLIST:
                return adSettings.getWatchlistAd();
            case PORTFOLIO:
                return adSettings.getPortfolioAd();
            case PERSONAL_NEWS:
                return adSettings.getPersonalNewsAd();
            case COMMENTS:
                return adSettings.getCommentsAd();
            case USER_COMMENTS:
                return adSettings.getUserCommentsAd();
            case INSTRUMENT_NOTES:
                return adSettings.getInstrumentNotesAd();
            case WIDGET:
                return adSettings.getWidgetAd();
            default:
                return null;
        }
    }


    /**
     * Get the ad settings for specified ad key. It will check if the ad is enabled
     * and not Ad Free.
     *
     * @param key key of the ad
     * @return enabled InvestorAd or null (disabled/ad free)
     */
    public InvestorAd getEnabledAd(Key key) {
        // Settings are read fresh each call, so toggling ad free takes effect on the next call.
        AdSettings adSettings = AdSettingsManager.with(context).getAdSettings();
        if (!adSettings.isAdFree()) {
            InvestorAd investorAd = getAd(adSettings, key);
            if (investorAd != null && investorAd.isEnabled()) {
                return investorAd;
            }
        }
        return null;
    }


    /**
     * Insert AD at the last position if AD settings is enabled
     *
     * @param items list where the ad is to be inserted
     * @param key ad key
     * @return true if item was inserted
     */
    public boolean insertAd(List items, Key key) {
        return insertAd(items, key, false);
    }


    /**
     * Insert AD at given position if AD settings is enabled.
     *
     * @param items list where the ad is to be inserted
     * @param key ad key
     * @param atPosition true to use setting to determine position else insert ad at the end
     * @return true if item was inserted
     */
    public boolean insertAd(List items, Key key, boolean atPosition) {
        AdSettings adSettings = AdSettingsManager.with(context).getAdSettings();
        InvestorAd investorAd = getAd(adSettings, key);
        // The setting is one based. For example, position 3 inserts at index 2, and 0 or less
        // clamps to index 0.
        int position = investorAd != null && atPosition ? investorAd.getPosition() - 1 : items.size();
        // Clamping keeps the index valid for List.add; a position past the end places the ad last.
        if (position < 0) {
            position = 0;
        } else if (position > items.size()) {
            position = items.size();
        }
        return insertAd(items, key, position);
    }


    /**
     * Insert AD at the given position (zero based) if AD settings is enabled.
     *
     * @param items list where the ad is to be inserted
     * @param key ad key
     * @param position zero based position
     * @return true if item was inserted
     */
    public boolean insertAd(List items, Key key, int position) {
        AdSettings adSettings = AdSettingsManager.with(context).getAdSettings();
        if (!adSettings.isAdFree()) {
            InvestorAd investorAd = getAd(adSettings, key);
            // A position beyond the size is skipped instead of throwing. A negative position is
            // not checked here and makes add throw.
            if (investorAd != null && investorAd.isEnabled() && items.size() >= position) {
                // The list must allow add, or this throws.
                items.add(position, investorAd);
                return true;
            }
        }
        return false;
    }
}
