/*
 * Maps feed JSON objects onto FeedItem fields, and buildList applies buildItem to each array
 * element. Keys that are absent become 0 or an empty string through the opt getters of org.json.
 * The JSON "headline" fills the push title and "teaser" fills the push message.
 */
package de.jalnora.boersennews.feed;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedItemBuilder implements Serializable {

    public FeedItem buildItem(JSONObject object) {
        FeedItem item = new FeedItem();

        item.setFeedId(object.optInt("feedId"));
        item.setPushTitle(object.optString("headline"));
        item.setPushMessage(object.optString("teaser"));
        item.setTime(object.optString("time"));
        item.setText(object.optString("text"));
        item.setApiLink(object.optString("apiLink"));
        item.setWebLink(object.optString("webLink"));
        item.setContentType(object.optString("contentType"));

        return item;
    }

    public de.jalnora.boersennews.feed.list.FeedList buildList(JSONArray array) {
        // Fully qualified because this package has its own FeedList of strings. A null array
        // yields an empty list.
        de.jalnora.boersennews.feed.list.FeedList list = new de.jalnora.boersennews.feed.list.FeedList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(buildItem(array.optJSONObject(i)));
            }
        }
        return list;
    }

}
