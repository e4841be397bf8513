/*
 * Receives the outcome of a watchlist desynchronize request: success, or an error code and
 * message.
 */
package de.jalnora.boersennews.market.watchlist.synchronize;

public interface WatchlistDesynchronizeCallbacks {
    void onWatchlistDesynchronizeSuccess();
    void onWatchlistDesynchronizeError(int responseCode, String responseMessage);
}
