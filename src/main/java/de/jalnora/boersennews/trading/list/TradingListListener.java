/*
 * Host callbacks for a tapped trading item and for each newly loaded trading list.
 */
package de.jalnora.boersennews.trading.list;

import de.jalnora.boersennews.trading.TradingItem;

public interface TradingListListener {

    void onTradingItemClicked(TradingItem tradingItem);

    void onNewTradingList(TradingList tradingList);

}
