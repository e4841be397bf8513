/*
 * A list of core data key/value items. The master data builder fills it through the Addable
 * interface, adding one DerivativeCoreDataItem per JSON key in call order.
 */
package de.jalnora.boersennews.market.derivative.detail.basedata.coredata;

import de.jalnora.boersennews.market.bond.search.Addable;

import java.util.ArrayList;

public class DerivativeCoreDataList extends ArrayList<DerivativeCoreDataItem> implements Addable{

    @Override
    public void addItem(String key, String value) {
        DerivativeCoreDataItem item = new DerivativeCoreDataItem(key, value);
        add(item);
    }
}
