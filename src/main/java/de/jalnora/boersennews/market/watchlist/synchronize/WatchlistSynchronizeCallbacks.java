/*
 * Reports a watchlist synchronize outcome and holds the request code that tags the QR scanner
 * launch.
 */
package de.jalnora.boersennews.market.watchlist.synchronize;

public interface WatchlistSynchronizeCallbacks {
    void onWatchlistSynchronizeSuccess();
    void onWatchlistSynchronizeError(int responseCode, String responseMessage);

    int QR_SCAN_REQUEST_CODE = 10;
}
