package de.jalnora.boersennews.navigation;

import de.jalnora.boersennews.market.MarketItem;

import org.json.JSONObject;

/**
 * Manages the building of NavigationDrawerChart's marketItem
 *
 *
 */
public class NavigationDrawerChartBuilder {

    /**
     * Builds a marketItem from a drawer chart data response (chart emotion)
     * @param json
     * @param item
     * @return
     */
    public MarketItem buildItem(JSONObject json, MarketItem item) {
        // Missing keys give "" for strings and NaN for actQuote rather than failing.
        item.setShortName(json.optString("shortName"));
        item.setActQuoteUnit(json.optString("priceUnit"));
        item.setActQuote(json.optDouble("actQuote"));
        item.setInstrumentType(json.optString("instrumentType"));
        item.setApiLink(json.optString("apiLink"));

        return item;
    }
}
