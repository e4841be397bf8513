/*
 * A list of facts entries that fills itself through Addable's addItem, wrapping each key/value
 * pair in a DerivativeFactsItem.
 */
package de.jalnora.boersennews.market.derivative.detail.figures.facts;

import de.jalnora.boersennews.market.bond.search.Addable;

import java.util.ArrayList;

public class DerivativeFactsList extends ArrayList<DerivativeFactsItem> implements Addable {

	@Override
	public void addItem(String key, String value) {
		add(new DerivativeFactsItem(key, value));
	}
}
