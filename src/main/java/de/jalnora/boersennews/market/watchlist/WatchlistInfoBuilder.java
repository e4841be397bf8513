/*
 * Reads the alert settings of one watchlist entry. org.json's opt methods give false for missing
 * flags and NaN for missing limits, so no field is left null.
 */
package de.jalnora.boersennews.market.watchlist;

import org.json.JSONObject;

public class WatchlistInfoBuilder {
    public WatchlistInfoItem buildItem(JSONObject json) {
        WatchlistInfoItem info = new WatchlistInfoItem();
        info.newsAlert = json.optBoolean("newsAlert");
        info.quoteAlert = json.optBoolean("quoteAlert");
        info.quoteBarrierTop = json.optDouble("quoteBarrierTop");
        info.quoteBarrierBottom = json.optDouble("quoteBarrierBottom");

        return info;
    }
}
