/*
 * A typed list of market items, as returned by MarketBuilder.buildList.
 */
package de.jalnora.boersennews.market;

import java.util.ArrayList;

public class MarketList extends ArrayList<MarketItem> {
}
