/*
 * Named ArrayList of exchange items, with no behaviour of its own.
 */
package de.jalnora.boersennews.market.exchange;

import java.util.ArrayList;

public class MarketExchangeList extends ArrayList<MarketExchangeItem> {

}
