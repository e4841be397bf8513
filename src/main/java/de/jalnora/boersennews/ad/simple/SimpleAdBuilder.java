/*
 * Maps a JSON object onto a new SimpleAdItem field by field with opt getters, so missing keys
 * become empty strings or false instead of throwing.
 */
package de.jalnora.boersennews.ad.simple;

import org.json.JSONObject;

/**
 * A model builder for SimpleAdItems
 */
public class SimpleAdBuilder {

    /**
     * Builds simple ad item from the given json object
     */
    public SimpleAdItem buildItem(JSONObject jsonObject) {
        SimpleAdItem item = new SimpleAdItem();
        item.setName(jsonObject.optString("name"));
        item.setText(jsonObject.optString("text"));
        item.setTextColor(jsonObject.optString("textColor"));
        item.setBackgroundColor(jsonObject.optString("backgroundColor"));
        item.setHasAdLabel(jsonObject.optBoolean("hasAdLabel"));
        item.setLinkType(jsonObject.optString("linkType"));
        item.setLinkUrl(jsonObject.optString("linkUrl"));
        // The enabled flag comes from the isEnabledAndroid key; when that key is absent the ad is
        // built disabled.
        item.setIsEnabled(jsonObject.optBoolean("isEnabledAndroid"));
        return item;
    }

}
