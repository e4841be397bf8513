/*
 * Turns a sync-devices JSON response into a WatchlistSynchronizeList. buildList walks the "list"
 * array in order, and buildItem maps each object to an item with a numbered device name and the
 * customer name.
 */
package de.jalnora.boersennews.market.watchlist.synchronize;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchlistSynchronizeBuilder implements Serializable {

    public WatchlistSynchronizeList buildList(JSONObject data) {
        JSONArray results = data.optJSONArray("list");

        WatchlistSynchronizeList list = new WatchlistSynchronizeList();

        for (int i = 0; i < results.length(); i++) {
            WatchlistSynchronizeItem item = buildItem(results.optJSONObject(i), i);
            list.add(item);
        }

        return list;
    }

    public WatchlistSynchronizeItem buildItem(JSONObject jsonObject, Integer position) {
        WatchlistSynchronizeItem  item = new WatchlistSynchronizeItem();
        // Position is zero-based, so index 0 gives a name like "1. Tablet".
        item.setDeviceName((position + 1) + ". " + jsonObject.optString("deviceName"));
        item.setCustomerName(jsonObject.optString("customerName"));

        return item;
    }

}
