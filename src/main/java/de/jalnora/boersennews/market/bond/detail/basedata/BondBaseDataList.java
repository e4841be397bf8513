/*
 * Ordered mix of section titles, core-data and emission items.
 */
package de.jalnora.boersennews.market.bond.detail.basedata;

import java.util.ArrayList;

public class BondBaseDataList extends ArrayList<Object> {
}
