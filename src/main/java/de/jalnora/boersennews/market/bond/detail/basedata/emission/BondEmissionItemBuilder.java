/*
 * Builds a BondEmissionItem from the "emission" object of a JSON response, substituting an empty
 * object when that key is absent so that every field still gets a default value.
 */
package de.jalnora.boersennews.market.bond.detail.basedata.emission;

import de.jalnora.boersennews.market.MarketItem;

import org.json.JSONObject;

public class BondEmissionItemBuilder {

    public BondEmissionItem buildItem(JSONObject json, MarketItem item) {
        BondEmissionItem emissionItem = new BondEmissionItem();
        emissionItem.setMarketItem(item);

        JSONObject emissionObject = json.optJSONObject("emission");
        // Without this fallback, fillEmission would call methods on null. With it, the numbers
        // become NaN and the text fields get optString's missing-key default.
        if (emissionObject == null) {
            emissionObject = new JSONObject();
        }

        fillEmission(emissionItem, emissionObject);

        return emissionItem;
    }

    protected void fillEmission(BondEmissionItem emissionItem, JSONObject emissionObject) {

        emissionItem.setPriceEmission(emissionObject.optDouble("priceEmission"));

        emissionItem.setEmissionDatetime(emissionObject.optString("emissionDatetime"));

        emissionItem.setEmissionVolume(emissionObject.optDouble("emissionVolume"));

        emissionItem.setIssuerName(emissionObject.optString("issuerName"));
    }

}
