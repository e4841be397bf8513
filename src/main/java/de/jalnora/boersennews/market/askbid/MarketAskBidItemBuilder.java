/*
 * Converts one JSON object into a MarketAskBidItem, copying the text and volume fields as they are
 * and turning both quote strings into floats through QuoteConverter.
 */
package de.jalnora.boersennews.market.askbid;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.conversion.QuoteConverter;

public class MarketAskBidItemBuilder implements Serializable {

	public MarketAskBidItem buildItem(JSONObject jsonObject) {

		MarketAskBidItem builtItem = new MarketAskBidItem();

		// optString returns an empty string for a missing key, so text fields are never null after
		// building.
		builtItem.instrumentType = jsonObject.optString("instrumentType");

		builtItem.exchangeName = jsonObject.optString("exchangeName");

		// instrumentType is set first because it is passed to the quote formatting.
		// Float.parseFloat throws NumberFormatException if the formatted text is not a number, and
		// this aborts the whole build.
		builtItem.lastBidQuote = Float.parseFloat(QuoteConverter.format(
				jsonObject.optString("lastBidQuote"), builtItem.instrumentType));
		// optInt yields 0 when the volume is missing or not numeric.
		builtItem.lastBidVolume = jsonObject.optInt("lastBidVolume");

		builtItem.lastAskQuote = Float.parseFloat(QuoteConverter.format(
				jsonObject.optString("lastAskQuote"), builtItem.instrumentType));
		builtItem.lastAskVolume = jsonObject.optInt("lastAskVolume");

		builtItem.actQuoteTime = jsonObject.optString("actTime");
		builtItem.priceUnit = jsonObject.optString("priceUnit");

		return builtItem;
	}
}
