package de.jalnora.boersennews.intelligence;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.network.ApiResponse;

/**
 * Wrapper for MarketIntelligenceItem
 * <p>
 * Use this to handle the basic response from the API and to parse the JSON field qaItem to a MarketIntelligenceItem object
 */
public class MarketIntelligenceItemWrapper extends ApiResponse {
    /**
     * The API field "qaItem" maps onto this member; status handling comes from ApiResponse.
     */
    @Json(name = "qaItem")
    MarketIntelligenceItem marketIntelligenceItem;

    public MarketIntelligenceItem getMarketIntelligenceItem() {
        return marketIntelligenceItem;
    }

    public void setMarketIntelligenceItem(MarketIntelligenceItem marketIntelligenceItem) {
        this.marketIntelligenceItem = marketIntelligenceItem;
    }
}
