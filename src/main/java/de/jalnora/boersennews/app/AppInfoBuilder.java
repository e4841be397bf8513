/*
 * Reads the nested appInfo object from a response and copies its version, ad-free date, nickname
 * and feature flags into a new AppInfoItem.
 */
package de.jalnora.boersennews.app;

import org.json.JSONObject;

import serenity.data.conversion.JsonConverter;

/**
 * Builder for the appInfo data.
 */
public class AppInfoBuilder {

    /**
     * Builds the appInfoItem for the given json response
     */
    public AppInfoItem buildItem(JSONObject jsonObject) {

        // The response must contain an appInfo object: optJSONObject yields null otherwise, and
        // the reads below use it without a check.
        JSONObject object = jsonObject.optJSONObject("appInfo");

        AppInfoItem item = new AppInfoItem();

        item.setAdFreeUntil(object.optString("adFreeUntil"));
        item.setCurrentVersion(object.optString("currentVersion"));
        // The nickname is read through JsonConverter.optString, unlike the other strings, which
        // use JSONObject's own optString.
        item.setNickname(JsonConverter.optString(object, "nickname"));
        item.setShowAds(object.optBoolean("showAds"));
        item.setBreakingNewsEnabled(object.optBoolean("breakingNewsEnabled"));
        item.setHotStocksEnabled(object.optBoolean("hotStocksEnabled"));
        item.setHotStocksClubEnabled(object.optBoolean("hotStocksClubEnabled"));
        item.setBondsEnabled(object.optBoolean("bondsEnabled"));
        item.setCurrenciesEnabled(object.optBoolean("currenciesEnabled"));
        item.setCryptosEnabled(object.optBoolean("cryptosEnabled"));
        item.setCommoditiesEnabled(object.optBoolean("commoditiesEnabled"));
        item.setCertificatesEnabled(object.optBoolean("certificatesEnabled"));
        // The evening newsletter flag is read from the key eveningEnabled, not a key named after
        // the field.
        item.setNewsletterEveningEnabled(object.optBoolean("eveningEnabled"));

        return item;
    }

}
