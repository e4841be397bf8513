/*
 * Typed list of PlistaItem passed between the loader, builder and views.
 */
package de.jalnora.boersennews.ad.plista.list;

import de.jalnora.boersennews.ad.plista.PlistaItem;

import java.util.ArrayList;

public class PlistaItemList extends ArrayList<PlistaItem>{

	public PlistaItemList() {
		super();
	}
}
