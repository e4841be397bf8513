/*
 * Builds a BondCoreDataItem from a JSON response by attaching the given market item and copying
 * the fields of the response's "baseData" object into it.
 */
package de.jalnora.boersennews.market.bond.detail.basedata.coredata;

import de.jalnora.boersennews.market.MarketItem;

import org.json.JSONObject;

import serenity.data.conversion.JsonConverter;

public class BondCoreDataItemBuilder {

    public BondCoreDataItem buildItem(JSONObject json, MarketItem item) {

        BondCoreDataItem coreDataItem = new BondCoreDataItem();

        coreDataItem.setMarketItem(item);

        // This builder has no empty-object fallback, so the response is expected to carry a
        // "baseData" object, since fillCoreData calls methods on it directly.
        JSONObject baseDataObject = json.optJSONObject("baseData");

        fillCoreData(coreDataItem, baseDataObject);

        return coreDataItem;
    }

    protected void fillCoreData(BondCoreDataItem coreDataItem, JSONObject coreDataObject) {

        coreDataItem.setWkn(JsonConverter.optString(coreDataObject, "wkn"));

        coreDataItem.setIsin(JsonConverter.optString(coreDataObject, "isin"));

        coreDataItem.setBondType(coreDataObject.optString("bondType"));

        coreDataItem.setIssuer(coreDataObject.optString("issuer"));

        coreDataItem.setIssuerType(coreDataObject.optString("issuerType"));

        // optDouble yields NaN when the key is missing or not numeric, and that NaN is stored as
        // the nominal value.
        coreDataItem.setNominalValue(coreDataObject.optDouble("nominalValue"));

        coreDataItem.setMaturity(coreDataObject.optString("maturity"));
    }

}
