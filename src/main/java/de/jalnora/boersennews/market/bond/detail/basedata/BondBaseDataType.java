/*
 * Pairs a bond core-data item with its view type so the adapter can add it as one list row.
 */
package de.jalnora.boersennews.market.bond.detail.basedata;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.bond.detail.basedata.coredata.BondCoreDataItem;

public class BondBaseDataType implements ItemType {

	BondCoreDataItem item;
	int viewType;

	public BondBaseDataType(BondCoreDataItem item, int viewType) {
		this.item = item;
		this.viewType = viewType;
	}

	@Override
	public Object getItem() {
		return item;
	}

	@Override
	public int getViewType() {		
		return viewType;
	}

}
