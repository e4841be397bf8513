/*
 * Reads the relative performance from whichever key an item has, trying performanceRelative, then
 * performanceRelative1d, then performance; optDouble returns NaN if none is present.
 */
package de.jalnora.boersennews.market;

import org.json.JSONObject;

public class MarketJsonAttributeMapper {

    public Double getPerformanceRelative(JSONObject data) {
        if (data.has("performanceRelative")) {
            return data.optDouble("performanceRelative");
        } else if (data.has("performanceRelative1d")){
            return data.optDouble("performanceRelative1d");
        } else {
            return data.optDouble("performance");
        }
    }
}
