/*
 * Serializable list of trading items; its cache key is the same "tradingList" key that the push
 * message receiver clears.
 */
package de.jalnora.boersennews.trading.list;

import de.jalnora.boersennews.trading.TradingItem;

import java.io.Serializable;
import java.util.ArrayList;

public class TradingList extends ArrayList<TradingItem> implements Serializable {

    public static final String CACHE_KEY = "tradingList";
}
