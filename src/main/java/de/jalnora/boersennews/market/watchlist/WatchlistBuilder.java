/*
 * Turns a JSON array of watchlist entries into a Watchlist. Each object is built as a market item
 * by MarketBuilder and cast to Watchable. It then gets the alert settings that
 * WatchlistInfoBuilder parses from the same object.
 */
package de.jalnora.boersennews.market.watchlist;

import de.jalnora.boersennews.market.MarketBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchlistBuilder {
    public Watchlist buildList(JSONArray jsonArray) {
        Watchlist items = new Watchlist();

        for (int i = 0; i < jsonArray.length(); i++) {
            items.add(buildItem(jsonArray.optJSONObject(i)));
        }

        return items;
    }

    public Watchable buildItem(JSONObject json) {
        WatchlistInfoItem info = new WatchlistInfoBuilder().buildItem(json);
        Watchable basicItem = (Watchable) new MarketBuilder().buildItem(json);
        basicItem.setWatchlistInfoItem(info);
        return basicItem;
    }

}
