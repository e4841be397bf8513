/*
 * Combines a market item and favorite support with an attached WatchlistInfoItem that holds its
 * alert settings.
 */
package de.jalnora.boersennews.market.watchlist;

import de.jalnora.boersennews.market.MarketItem;

import serenity.favorite.Favorite;

public interface Watchable extends MarketItem, Favorite {
    public WatchlistInfoItem getWatchlistInfoItem();

    public void setWatchlistInfoItem(WatchlistInfoItem info);
}
