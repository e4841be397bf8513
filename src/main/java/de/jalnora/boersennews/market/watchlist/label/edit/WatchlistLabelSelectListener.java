/*
 * Callback a host implements to receive the label a list row selected.
 */
package de.jalnora.boersennews.market.watchlist.label.edit;

import de.jalnora.boersennews.market.watchlist.label.WatchlistLabel;

public interface WatchlistLabelSelectListener {

	void onWatchlistLabelSelected(WatchlistLabel watchlistLabel);

}
