/*
 * Builds a BondFactsItem from a JSON response by attaching the given MarketItem and copying the
 * numeric figures from the nested "figures" object. buildItem creates the item and passes that
 * object to fillFigures, which reads each value with optDouble or optInt.
 */
package de.jalnora.boersennews.market.bond.detail.figures.facts;

import de.jalnora.boersennews.market.MarketItem;

import org.json.JSONObject;

public class BondFactsItemBuilder {

    public BondFactsItem buildItem(JSONObject jsonObject, MarketItem marketItem) {
        BondFactsItem bondFactsItem = new BondFactsItem();
        bondFactsItem.setMarketItem(marketItem);
        // There is no presence check here, so the response must contain a "figures" object. A null
        // from optJSONObject reaches fillFigures, and its first call throws NullPointerException.
        fillFigures(bondFactsItem, jsonObject.optJSONObject("figures"));
        return bondFactsItem;
    }

    public void fillFigures(BondFactsItem bondFactsItem, JSONObject jsonObject) {

        bondFactsItem.setMaturityYield(jsonObject.optDouble("maturityYield"));
        bondFactsItem.setCurrentYield(jsonObject.optDouble("currentYield"));
        bondFactsItem.setAccruedInterest(jsonObject.optDouble("accruedInterest"));
        // optInt gives 0 for a missing or non-numeric count, so such a value shows as 0 days,
        // while the optDouble calls give NaN instead.
        bondFactsItem.setAccruedInterestDays(jsonObject.optInt("accruedInterestDays"));
        bondFactsItem.setMacaulayDuration(jsonObject.optDouble("macaulayDuration"));
        bondFactsItem.setModifyDuration(jsonObject.optDouble("modifyDuration"));
        bondFactsItem.setConvexity(jsonObject.optDouble("convexity"));
        bondFactsItem.setBasePointValue(jsonObject.optDouble("basePointValue"));
        bondFactsItem.setInterestElasticity(jsonObject.optDouble("interestElasticity"));

    }
}
