/*
 * Builds list-level market items from JSON by choosing a builder for each instrument type.
 * buildList walks a JSON array and converts each element through buildItem. buildItem reads
 * instrumentType and hands the element to the matching list item builder. createEmptyObject uses
 * the same lookup to get a blank item of that type.
 */
package de.jalnora.boersennews.market;

import de.jalnora.boersennews.market.bond.list.BondListItemBuilder;
import de.jalnora.boersennews.market.commodity.list.CommodityListItemBuilder;
import de.jalnora.boersennews.market.currency.list.CurrencyListItemBuilder;
import de.jalnora.boersennews.market.derivative.list.DerivativeListItemBuilder;
import de.jalnora.boersennews.market.fund.list.FundListItemBuilder;
import de.jalnora.boersennews.market.index.list.IndexListItemBuilder;
import de.jalnora.boersennews.market.stock.list.StockListItemBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketBuilder {

    public MarketList buildList(JSONArray data) {
        MarketList result = new MarketList();

        // A null array gives an empty list rather than an error.
        if (data != null) {
            JSONObject item;
            for (int i = 0; i < data.length(); i++) {
                item = data.optJSONObject(i);
                result.add(buildItem(item));
            }
        }
        return result;
    }

    public MarketItem buildItem(JSONObject data) {
        // optString returns an empty string when the key is missing, and an empty string matches
        // none of the types below.
        String instrumentType = data.optString("instrumentType");

        return getMarketBuilder(instrumentType).buildItem(data);
    }

    public MarketItem createEmptyObject(JSONObject data) {
        String instrumentType = data.optString("instrumentType");

        return getMarketBuilder(instrumentType).createEmptyObject();
    }

    public MarketItemBuilder getMarketBuilder(String instrumentType) {
        // Stays null when no check below matches, for example for an empty type string.
        MarketItemBuilder builder = null;
        if (instrumentType.equals("stock")) {
            builder = new StockListItemBuilder();
        }
        if (instrumentType.equals("bond")) {
            builder = new BondListItemBuilder();
        }
        if (instrumentType.equals("index")) {
            builder = new IndexListItemBuilder();
        }
        // Cryptocurrencies share the currency builder.
        if (instrumentType.equals("currency") || instrumentType.equals("cryptocurrency")) {
            builder = new CurrencyListItemBuilder();
        }
        if (instrumentType.equals("commodity")) {
            builder = new CommodityListItemBuilder();
        }
        if (instrumentType.equals("fund")) {
            builder = new FundListItemBuilder();
        }
        // Derivatives, warrants and certificates all use the derivative list builder.
        if (instrumentType.equals("derivative") || instrumentType.equals("warrant") ||
                instrumentType.equals("certificate")) {
            builder = new DerivativeListItemBuilder();
        }

        return builder;
    }
}
