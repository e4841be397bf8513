/*
 * Gives callers access to the implementing screen's WatchlistManager.
 */
package de.jalnora.boersennews.search.market;

import de.jalnora.boersennews.market.watchlist.WatchlistManager;

public interface MarketResultActionInterface {

    WatchlistManager getWatchlistManager();

}
