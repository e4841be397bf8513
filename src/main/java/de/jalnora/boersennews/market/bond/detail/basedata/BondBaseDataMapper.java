/*
 * Converts a BondBaseDataList into ItemType rows for the adapter, keeping the list order.
 * Core-data items are wrapped with the core-data view type and emission items with the emission
 * view type. Anything else is treated as a section title. All the work happens in the constructor,
 * and getItemTypes returns the filled list itself rather than a copy.
 */
package de.jalnora.boersennews.market.bond.detail.basedata;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.bond.detail.basedata.coredata.BondCoreDataItem;
import de.jalnora.boersennews.market.bond.detail.basedata.coredata.BondCoreDataViewFactory;
import de.jalnora.boersennews.market.bond.detail.basedata.emission.BondEmissionItem;
import de.jalnora.boersennews.market.bond.detail.basedata.emission.BondEmissionType;
import de.jalnora.boersennews.market.bond.detail.basedata.emission.BondEmissionViewFactory;
import de.jalnora.boersennews.section.SectionTitleItem;
import de.jalnora.boersennews.section.SectionTitleType;
import de.jalnora.boersennews.section.SectionTitleViewFactory;

import java.util.ArrayList;

public class BondBaseDataMapper {
	
	/**
	 * Filled only by the constructor through the add methods, one entry per input object.
	 */
	ArrayList<ItemType> itemTypes = new ArrayList<ItemType>();

	public ArrayList<ItemType> getItemTypes() {
		return itemTypes;
	}

	/**
	 * Any object that is neither a core-data nor an emission item is cast to SectionTitleItem, so
	 * an unexpected type throws ClassCastException.
	 */
	public BondBaseDataMapper(BondBaseDataList objects) {
		for (Object o: objects) {
			if (o instanceof BondCoreDataItem)
				addCoreDataItem((BondCoreDataItem) o);
			else if (o instanceof BondEmissionItem)
				addEmissionItem((BondEmissionItem) o);
			else
				addTitle((SectionTitleItem) o);
		}
	}

	public void addCoreDataItem(BondCoreDataItem coreDataItem) {
		itemTypes.add(new BondBaseDataType(coreDataItem, BondCoreDataViewFactory.VIEW_TYPE));
	}

	public void addEmissionItem(BondEmissionItem emissionItem) {
		itemTypes.add(new BondEmissionType(emissionItem, BondEmissionViewFactory.VIEW_TYPE));
	}
	
	public void addTitle(SectionTitleItem titleItem) {
		itemTypes.add(new SectionTitleType(titleItem, SectionTitleViewFactory.VIEW_TYPE));
	}
	
}
