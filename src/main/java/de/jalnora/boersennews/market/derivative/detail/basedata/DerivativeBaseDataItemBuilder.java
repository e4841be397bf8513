/*
 * Turns the base data JSON response into a DerivativeBaseDataItem. buildItem calls
 * createMasterDataList and createDescriptionItem, and each stores its result in a field. buildItem
 * then wraps both fields in a new item. The getters return whatever the last build left in the
 * fields, or null before the first build.
 */
package de.jalnora.boersennews.market.derivative.detail.basedata;

import de.jalnora.boersennews.market.derivative.detail.basedata.coredata.DerivativeCoreDataList;
import de.jalnora.boersennews.market.derivative.detail.basedata.description.DerivativeDescriptionItem;

import java.util.Iterator;

import org.json.JSONObject;

public class DerivativeBaseDataItemBuilder {

    DerivativeCoreDataList derivativeCoreDataList;
    DerivativeDescriptionItem derivativeDescriptionItem;

    public DerivativeCoreDataList getDerivativeCoreDataList() {
        return derivativeCoreDataList;
    }

    public DerivativeDescriptionItem getDerivativeDescriptionItem() {
        return derivativeDescriptionItem;
    }

    protected DerivativeBaseDataItem buildItem(JSONObject responseObject){

        JSONObject masterData = responseObject.optJSONObject("masterData");
        createMasterDataList(masterData);

        // A missing "description" object makes createDescriptionItem build an empty
        // description.
        JSONObject description = responseObject.optJSONObject("description");
        createDescriptionItem(description);


        return new DerivativeBaseDataItem(derivativeCoreDataList, derivativeDescriptionItem);
    }

    protected void createMasterDataList(JSONObject masterDataObject){
        derivativeCoreDataList = new DerivativeCoreDataList();

        // Entries are added in the order the JSONObject iterates its keys, and the display keeps
        // that order. optString reads every value as text, so numbers and nested objects appear in
        // their string form.
        Iterator<String> keys = masterDataObject.keys();
        while(keys.hasNext()){
            String key = keys.next();
            String value = masterDataObject.optString(key);
            derivativeCoreDataList.addItem(key, value);
        }
    }

    protected void createDescriptionItem(JSONObject descriptionObject){
        // When the object is present but has no "description" key, optString also returns an empty
        // string.
        String description = descriptionObject == null ? "" : descriptionObject.optString("description");
        derivativeDescriptionItem = new DerivativeDescriptionItem(description);
    }

}
