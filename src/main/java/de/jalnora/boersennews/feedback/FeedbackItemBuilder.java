/*
 * Converts the feedback JSON from the server into a FeedbackList of FeedbackItem objects, one for
 * each element of the "list" array.
 */
package de.jalnora.boersennews.feedback;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackItemBuilder implements Serializable {

    public FeedbackList buildList(JSONObject json) {
        FeedbackList list = new FeedbackList();

        // A missing or non-array "list" gives an empty list instead of an error.
        JSONArray listJson = json.optJSONArray("list");

        if(listJson == null) {
            return list;
        }

        for(int i = 0; i < listJson.length(); i ++) {
            list.add(buildItem(listJson.optJSONObject(i)));
        }
        
        return list;
    }

    public FeedbackItem buildItem(JSONObject json) {
        FeedbackItem item = new FeedbackItem();
        // The opt getters fall back to "", false and 0 for missing keys. A rating of 0 later hides
        // the stars in FeedbackViewFactory.
        item.setSender(json.optString("sender"));
        item.setTime(json.optString("time"));
        item.setMessage(json.optString("message"));
        item.setRequestRating(json.optBoolean("requestRating"));
        item.setRating(json.optInt("rating"));
        return item;
    }
}
