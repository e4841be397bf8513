/*
 * Fills a StockItem from a stock JSON response, part by part: the "descriptor", "quote" and
 * "watchlistInfo" sub-objects, plus the exchange list read from the top-level object. buildModel
 * lets a loader use it as a ModelBuilder, and the overload that takes a MarketItem lets callers
 * fill an existing item instead of a fresh one.
 */
package de.jalnora.boersennews.market.stock.detail;

import de.jalnora.boersennews.lib.converter.StringConverter;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.exchange.MarketExchangeItemBuilder;
import de.jalnora.boersennews.market.stock.StockItem;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class StockDetailItemBuilder implements ModelBuilder {

	@Override
	public Serializable buildModel(Object value) throws Exception {
		// The value must be a JSONObject, or the cast throws ClassCastException.
		return buildItem((JSONObject) value);
	}

	public StockItem buildItem(JSONObject jsonObject) {
		return buildItem(jsonObject, new StockItem());
	}

	public StockItem buildItem(JSONObject jsonObject, MarketItem marketItem) {
		// The passed item must really be a StockItem, or this cast fails. A null JSON object
		// returns the item unchanged.
		StockItem stockItem = (StockItem) marketItem;
		if (jsonObject != null) {
			// optJSONObject gives null for a missing "descriptor", "quote" or "watchlistInfo", and
			// that part is then skipped.
			fillDescriptor(stockItem, jsonObject.optJSONObject("descriptor"));
			fillQuote(stockItem, jsonObject.optJSONObject("quote"));
			fillExchangeList(stockItem, jsonObject);
			fillWatchlist(stockItem, jsonObject.optJSONObject("watchlistInfo"));
		}
		return stockItem;
	}

	public void fillWatchlist(StockItem stockItem, JSONObject jsonObject) {
		if (jsonObject != null) {
			stockItem.setCustomerNotationId(jsonObject.optInt("customerNotationId"));
		}
	}

	public void fillDescriptor(StockItem stockItem, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		stockItem.setInstrumentType(jsonObject.optString("instrumentType"));
		String shortName = jsonObject.optString("shortName");
		// optString returns an empty string rather than null for a missing key, so an absent
		// shortName still goes through specialChars as "".
		if (shortName != null) {
			stockItem.setShortName(StringConverter.specialChars(shortName));
		}
		stockItem.setWkn(jsonObject.optString("wkn"));
		stockItem.setIsin(jsonObject.optString("isin"));
		// optInt and optString fall back to 0 and "" for missing keys, so absent fields overwrite
		// earlier values with these defaults.
		stockItem.setInstrumentId(jsonObject.optInt("instrumentId"));
		stockItem.setWebLink(jsonObject.optString("webLink"));
	}

	public void fillQuote(StockItem stockItem, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		MarketJsonAttributeMapper attributeMapper = new MarketJsonAttributeMapper();
		stockItem.setNotationId(jsonObject.optInt("notationId"));
		// optDouble returns NaN for a missing or non-numeric key.
		stockItem.setPerformanceAbsolute(jsonObject
				.optDouble("performanceAbsolute"));
		stockItem.setPerformanceRelative(jsonObject
				.optDouble("performanceRelative"));
		stockItem.setActQuoteUnit(jsonObject.optString("priceUnit"));
		stockItem.setActQuote(jsonObject.optDouble("actQuote"));
		stockItem.setActQuoteTime(jsonObject.optString("actQuoteTime"));
		stockItem.setOpenQuote(jsonObject.optDouble("openQuote"));
		stockItem.setPrevQuote(jsonObject.optDouble("prevQuote"));
		stockItem.setHighest1d(jsonObject.optDouble("highest1d"));
		stockItem.setLowest1d(jsonObject.optDouble("lowest1d"));
		stockItem.setLowest1y(jsonObject.optDouble("lowest1y"));
		stockItem.setHighest1y(jsonObject.optDouble("highest1y"));
		// This second write replaces the performanceRelative value set from the raw field above,
		// so the mapper's result is the one kept.
		stockItem.setPerformanceRelative(attributeMapper
				.getPerformanceRelative(jsonObject));
		stockItem.setExchangeName(jsonObject.optString("exchangeName"));
	}

	public void fillExchangeList(StockItem stockItem, JSONObject jsonObject) {
		MarketExchangeItemBuilder builder = new MarketExchangeItemBuilder();
		// The builder receives the whole top-level object rather than a sub-object, so it reads
		// its own key from there.
		stockItem.setMarketExchangeList(builder.buildList(jsonObject));
	}
}
