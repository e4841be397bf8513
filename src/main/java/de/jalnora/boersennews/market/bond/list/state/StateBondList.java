/*
 * Typed list of StateBondItem objects, filled by StateBondItemBuilder.buildList.
 */
package de.jalnora.boersennews.market.bond.list.state;

import java.util.ArrayList;

public class StateBondList extends ArrayList<StateBondItem> {
}
