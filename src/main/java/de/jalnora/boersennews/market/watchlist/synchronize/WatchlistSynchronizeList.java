/*
 * Ordered list of synced-device items, filled by WatchlistSynchronizeBuilder.buildList.
 */
package de.jalnora.boersennews.market.watchlist.synchronize;

import java.util.ArrayList;

public class WatchlistSynchronizeList extends ArrayList<WatchlistSynchronizeItem> {
}
