/*
 * Typed list of BondItem objects, filled by RevenueBondItemBuilder.buildList.
 */
package de.jalnora.boersennews.market.bond.list.revenue;

import de.jalnora.boersennews.market.bond.BondItem;

import java.util.ArrayList;

public class RevenueBondList extends ArrayList<BondItem> {

}
