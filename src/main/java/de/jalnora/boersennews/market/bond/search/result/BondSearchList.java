package de.jalnora.boersennews.market.bond.search.result;

import de.jalnora.boersennews.market.bond.BondItem;

import java.util.ArrayList;

/**
 * Bond search result list data structure
 */
public class BondSearchList extends ArrayList<BondItem> {

}
