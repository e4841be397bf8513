/*
 * Turns a JSON object into a new FloatingBannerItem by copying its color, link, timing and flag
 * fields one to one.
 */
package de.jalnora.boersennews.ad.banner.floating;

import org.json.JSONObject;

import serenity.data.conversion.JsonConverter;

public class FloatingBannerBuilder {

    public FloatingBannerItem buildItem(JSONObject data) {
        FloatingBannerItem bannerItem = new FloatingBannerItem();
        bannerItem.setBackgroundColor(JsonConverter.optString(data, "backgroundColor"));
        bannerItem.setTextColor(JsonConverter.optString(data, "textColor"));
        bannerItem.setLinkType(JsonConverter.optString(data, "linkType"));
        bannerItem.setLinkUrl(JsonConverter.optString(data, "linkUrl"));
        // For a missing or non-numeric key, optInt gives 0 and optBoolean gives false, so a sparse
        // object produces a disabled banner with zero duration and frequency.
        bannerItem.setDuration(data.optInt("duration"));
        bannerItem.setFrequency(data.optInt("frequency"));
        bannerItem.setIsAd(data.optBoolean("isAd"));
        bannerItem.setIsEnabled(data.optBoolean("isEnabled"));
        return bannerItem;
    }
}
