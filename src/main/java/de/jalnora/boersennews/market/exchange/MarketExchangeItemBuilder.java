/*
 * Turns a JSON response into a MarketExchangeList: buildList walks the "exchanges" array and hands
 * each element to buildItem, which reads the name and notation id.
 */
package de.jalnora.boersennews.market.exchange;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketExchangeItemBuilder {

    public MarketExchangeList buildList(JSONObject jsonObject) {
        MarketExchangeList marketExchangeList = new MarketExchangeList();
        JSONArray exchanges = jsonObject.optJSONArray("exchanges");
        // Keeps the array order, so dialog position i+1 maps back to element i.
        for (int i = 0; i < exchanges.length(); i++) {
            marketExchangeList.add(buildItem(exchanges.optJSONObject(i)));
        }
        return marketExchangeList;
    }

    public MarketExchangeItem buildItem(JSONObject jsonObject) {
        MarketExchangeItem marketExchangeItem = new MarketExchangeItem();
        marketExchangeItem.setExchangeName(jsonObject.optString("exchangeName"));
        // optInt yields 0 when the key is missing, the same id the manager uses for the
        // newest-quote entry.
        marketExchangeItem.setNotationId(jsonObject.optInt("notationId"));
        return marketExchangeItem;
    }
}
