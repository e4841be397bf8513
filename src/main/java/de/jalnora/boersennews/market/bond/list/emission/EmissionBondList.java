package de.jalnora.boersennews.market.bond.list.emission;

import de.jalnora.boersennews.market.bond.BondItem;

import java.util.ArrayList;

/**
 * List of all Bond Emission items.
 */
public class EmissionBondList extends ArrayList<BondItem> {

}
