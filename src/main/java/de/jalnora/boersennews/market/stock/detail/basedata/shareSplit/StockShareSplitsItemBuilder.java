/*
 * Reads the shareSplits section of a stock base-data response into a StockShareSplitItem. fillItem
 * picks that section out of the root "list" object, and fillShareholdersItem copies its title and
 * date/ratio pairs into the one item the builder holds. The root must carry a "list" object.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.shareSplit;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StockShareSplitsItemBuilder
{

    /**
     * Shared by all fill calls; repeated buildItem calls on one builder add to this same instance
     * and return it.
     */
    StockShareSplitItem item = new StockShareSplitItem();

    /**
     * builds StockShareSplitItem
     */
    public StockShareSplitItem buildItem(JSONObject jsonObject) throws JSONException
    {
        fillItem(jsonObject);

        return item;
    }

    /**
     * filling of the Item
     *
     */
    protected void fillItem(JSONObject jsonObject) throws JSONException
    {
        JSONObject list = jsonObject.optJSONObject("list");

        Iterator<String> keys = list.keys();

        while (keys.hasNext()) {

            String key = keys.next();
            if (list.get(key) instanceof JSONObject) {

                JSONObject jsonChild = list.getJSONObject(key);

                if (key.equals("shareSplits")) {
                    fillShareholdersItem(jsonChild);
                }

            }

        }
    }

    /**
     * reads the title and the share split ratios into the item
     *
     */
    protected void fillShareholdersItem(JSONObject jsonObject) throws JSONException
    {
        String title = jsonObject.optString("title");
        item.setTitle(title);

        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {

            String key = keys.next();

            if (jsonObject.get(key) instanceof JSONObject) {

                if (key.equals("list")) {
                    JSONObject jsonChild = jsonObject.getJSONObject(key);
                    Iterator<String> keys2 = jsonChild.keys();

                    while (keys2.hasNext()) {

                        String key2 = keys2.next();

                        // Each date string becomes a key, and optDouble stores the sample ratio 10
                        // as 10.0 while keeping 1.04979 unchanged.
                        double value = jsonChild.optDouble(key2);
                        item.getShareSplitList().add(key2, value);

                    }


                }

            }
        }
    }

}
