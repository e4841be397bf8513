/*
 * Contract for list item builders: fill an item from JSON, or create a blank one.
 */
package de.jalnora.boersennews.market;

import org.json.JSONObject;

public interface MarketItemBuilder {

    public MarketItem buildItem(JSONObject data);

    public MarketItem createEmptyObject();
}
