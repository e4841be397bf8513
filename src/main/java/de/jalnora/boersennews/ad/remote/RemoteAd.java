/*
 * Contract for a remotely configured ad that can be switched on or off and stamped with the screen
 * location it is shown in; Location lists each screen slot that RemoteAdInserter resolves.
 */
package de.jalnora.boersennews.ad.remote;

public interface RemoteAd {
    enum Location {
        TOP_NEWS_1,
        TOP_NEWS_2,
        SEARCH_RESULTS,
        MARKET,
        NEWS,
        NEWS_BOOKMARKS,
        COMMUNITY,
        WATCHLIST,
        PORTFOLIO,
        PERSONAL_NEWS,
        COMMENTS,
        USER_COMMENTS,
        INSTRUMENT_NOTES,
        WIDGET,
        LABELED_WATCHLIST,
        TREND_LIST,
        TIMELINE1,
        TIMELINE2,
        TIMELINE3,
        TIMELINE4,
        TIMELINE5,
        CONTEXT_MENU,
    }

    boolean isEnabled();
    Location getLocation();
    void setLocation(Location location);
}
