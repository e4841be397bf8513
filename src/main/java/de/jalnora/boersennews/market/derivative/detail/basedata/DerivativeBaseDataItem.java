/*
 * Holds the two parts of a derivative's base data, the key/value core data list and the
 * description, as one Serializable value. DerivativeBaseDataItemBuilder builds it, and the
 * fragment reads both getters to fill its list model.
 */
package de.jalnora.boersennews.market.derivative.detail.basedata;

import de.jalnora.boersennews.market.derivative.detail.basedata.coredata.DerivativeCoreDataList;
import de.jalnora.boersennews.market.derivative.detail.basedata.description.DerivativeDescriptionItem;

import java.io.Serializable;

public class DerivativeBaseDataItem implements Serializable{

    /**
     * Default Java serialization of this item also writes both fields, so their types must be
     * Serializable too. The constructor accepts null for either.
     */
    DerivativeCoreDataList derivativeCoreDataList;
    DerivativeDescriptionItem derivativeDescriptionItem;

    public DerivativeBaseDataItem(DerivativeCoreDataList derivativeCoreDataList, DerivativeDescriptionItem derivativeDescriptionItem) {
        this.derivativeCoreDataList = derivativeCoreDataList;
        this.derivativeDescriptionItem = derivativeDescriptionItem;
    }

    public DerivativeCoreDataList getDerivativeCoreDataList() {
        return derivativeCoreDataList;
    }

    public void setDerivativeCoreDataList(DerivativeCoreDataList derivativeCoreDataList) {
        this.derivativeCoreDataList = derivativeCoreDataList;
    }

    public DerivativeDescriptionItem getDerivativeDescriptionItem() {
        return derivativeDescriptionItem;
    }

    public void setDerivativeDescriptionItem(DerivativeDescriptionItem derivativeDescriptionItem) {
        this.derivativeDescriptionItem = derivativeDescriptionItem;
    }
}
