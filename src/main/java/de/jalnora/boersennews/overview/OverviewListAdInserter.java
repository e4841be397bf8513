/*
 * Places ad items into a market-news list's data set. For the watchlist ad, hasWatchlistSection
 * chooses the path. Without a watchlist section, the ad and a new watchlist title go where the
 * market-overview title sits. Otherwise findBestAdPosition picks a slot inside the existing
 * section. The ICO ad goes at the Bitcoin market item. Each finder scans getDataSet() from the
 * start and falls back to 0, and any exception during an insert is printed and swallowed.
 */
package de.jalnora.boersennews.overview;

import android.content.Context;

import de.jalnora.boersennews.ad.simple.SimpleAdItem;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.news.MarketNewsListAdapter;
import de.jalnora.boersennews.market.watchlist.Watchable;
import de.jalnora.boersennews.section.SectionTitleItem;

public class OverviewListAdInserter {

    /**
     * With 3, the watchlist ad goes at the index of the third watchlist item.
     */
    public static final int MAX_BEST_AD_POSITION = 3;
    public static final String BITCOIN_SHORTNAME = "Bitcoin";
    public static final String SECTION_TITLE_MARKET_OVERVIEW = "Markt\u00fcberblick";
    public static final String SECTION_TITLE_WATCHLIST = "Watchlist";

    Context context;

    public OverviewListAdInserter(Context context) {
        this.context = context;
    }

    /**
     * insert ad to dataset
     * if users watchlist not empty insert within the watchlist section
     * if users watchlist is empty insert a watchlist section with the ad above the market overview
     *
     * @param listAdapter list adapter
     * @param item        list item
     */
    public void insertWatchlistAd(MarketNewsListAdapter listAdapter, SimpleAdItem item) {
        try {
            if (!hasWatchlistSection(listAdapter)) {
                //insert watchlist section and item (empty state)
                int position = findMarketOverviewPosition(listAdapter);
                // The title is inserted at the same index afterwards, which pushes the ad down
                // one, so the title lands directly above the ad.
                listAdapter.insertItem(item, 4000, position);
                SectionTitleItem sectionTitleItem = new SectionTitleItem();
                sectionTitleItem.setTitle(SECTION_TITLE_WATCHLIST);
                listAdapter.insertItem(sectionTitleItem, 4, position);
            } else {
                //insert watchlist item (at the third watchlist item / after the watchlist section if it has fewer)
                int position = findBestAdPosition(listAdapter);
                listAdapter.insertItem(item, 4000, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * insert ico ad to dataset
     * on bitcoin position
     *
     * @param listAdapter list adapter
     * @param item        list item
     */
    public void insertIcoAd(MarketNewsListAdapter listAdapter, SimpleAdItem item) {
        try {
            int icoPosition = findBitcoinPosition(listAdapter);
            // 0 also means no match, so a Bitcoin item at index 0 gets no ad.
            if (icoPosition > 0) {
                listAdapter.insertItem(item, 4000, icoPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Helper */

    @SuppressWarnings("WeakerAccess")
    protected int findMarketOverviewPosition(MarketNewsListAdapter listAdapter) {
        int position = 0;
        for (Object item : listAdapter.getDataSet()) {
            if (item instanceof SectionTitleItem && ((SectionTitleItem) item).getTitle().equals(SECTION_TITLE_MARKET_OVERVIEW)) {
                return position;
            }
            position++;
        }
        // With no market-overview title, the new watchlist section goes to the top of the list.
        return 0;
    }

    @SuppressWarnings("WeakerAccess")
    protected int findBitcoinPosition(MarketNewsListAdapter listAdapter) {
        int position = 0;
        for (Object item : listAdapter.getDataSet()) {
            // Only a short name exactly equal to the upper-cased constant counts as a match.
            if (item instanceof MarketItem && ((MarketItem) item).getShortName().equals(BITCOIN_SHORTNAME.toUpperCase())) {
                return position;
            }
            position++;
        }
        return 0;
    }

    @SuppressWarnings("WeakerAccess")
    protected int findBestAdPosition(MarketNewsListAdapter listAdapter) {
        // index counts every item, while position counts only Watchable items that follow a
        // watchlist title as the latest title seen.
        int position = 0, index = 0;
        boolean isWatchlistSection = false;
        for (Object item : listAdapter.getDataSet()) {
            if (item instanceof SectionTitleItem) {
                isWatchlistSection = ((SectionTitleItem) item).getTitle().equals(SECTION_TITLE_WATCHLIST);
            }

            if (isWatchlistSection && item instanceof Watchable) {
                position++;
            }

            // Example: for [Watchlist title, W, W, Market title], index 3 is reached with position
            // 2 outside the section, so 3 is returned, just after the last watchlist item.
            if (position == MAX_BEST_AD_POSITION || (!isWatchlistSection && position > 0)) {
                return index;
            }
            index++;
        }
        // Reached when the watchlist section ends the list with fewer than three items, or holds
        // none.
        return 0;
    }

    @SuppressWarnings("WeakerAccess")
    protected boolean hasWatchlistSection(MarketNewsListAdapter listAdapter) {
        for (Object item : listAdapter.getDataSet()) {
            if (item instanceof SectionTitleItem && ((SectionTitleItem) item).getTitle().equals(SECTION_TITLE_WATCHLIST)) {
                return true;
            }
        }
        return false;
    }
}
