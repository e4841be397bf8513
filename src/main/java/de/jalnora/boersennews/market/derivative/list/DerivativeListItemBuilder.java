/*
 * Turns one JSON object from a market list response into a DerivativeItem by copying each field by
 * key. buildItem fills a fresh item field by field, with setShortName choosing between two name
 * keys, and createEmptyObject hands out a blank item of the same type.
 */
package de.jalnora.boersennews.market.derivative.list;

import de.jalnora.boersennews.lib.converter.StringConverter;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.derivative.DerivativeItem;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An implementation of {@link MarketItemBuilder} which converts a JSONObject to
 * a {@link DerivativeItem}.
 */
public class DerivativeListItemBuilder implements Serializable, MarketItemBuilder {

	@Override
	public DerivativeItem buildItem(final JSONObject jsonObject) {
		final MarketJsonAttributeMapper mapper = new MarketJsonAttributeMapper();
		final DerivativeItem item = new DerivativeItem();
		// Missing keys do not fail: org.json's opt methods give an empty string for strings, 0 for
		// ints and NaN for doubles.
		item.setInstrumentType(jsonObject.optString("instrumentType"));
		setShortName(jsonObject, item);
		item.setWkn(jsonObject.optString("wkn"));
		item.setIsin(jsonObject.optString("isin"));
		item.setInstrumentId(jsonObject.optInt("instrumentId"));
		item.setNotationId(jsonObject.optInt("notationId"));
		// The two calls are ordered so that "priceUnit" wins, since each falls back to the value
		// already stored: with {"actQuoteUnit":"EUR","priceUnit":"%"} the unit ends as "%", with
		// only "actQuoteUnit" it stays "EUR", and with neither it keeps the item's default.
		item.setActQuoteUnit(jsonObject.optString("actQuoteUnit", item.getActQuoteUnit()));
		item.setActQuoteUnit(jsonObject.optString("priceUnit", item.getActQuoteUnit()));
		item.setActQuote(jsonObject.optDouble("actQuote"));
		item.setActQuoteTime(jsonObject.optString("actQuoteTime"));
		item.setOpenQuote(jsonObject.optDouble("openQuote"));
		item.setPrevQuote(jsonObject.optDouble("prevQuote"));
		item.setHighest1d(jsonObject.optDouble("highest1d"));
		item.setLowest1d(jsonObject.optDouble("lowest1d"));
		item.setLowest1y(jsonObject.optDouble("lowest1y"));
		item.setHighest1y(jsonObject.optDouble("highest1y"));
		item.setPerformanceRelative(mapper.getPerformanceRelative(jsonObject));
		item.setApiLink(jsonObject.optString("apiLink"));
		item.setExchangeName(jsonObject.optString("exchangeName"));
		item.setWebLink(jsonObject.optString("webLink"));
		return item;
	}

	/**
	 * Prefers "shortName", then "instrumentName", each time falling back to the item's current
	 * short name; only a non-null result is passed through StringConverter.specialChars and
	 * stored, so an item with no name keeps its unset value.
	 */
	protected void setShortName(JSONObject jsonObject, DerivativeItem item) {
		String shortName = jsonObject.optString("shortName", item.getShortName());
		if (shortName == null) {
			shortName = jsonObject.optString("instrumentName", item.getShortName());
		}
		if (shortName != null) {
			item.setShortName(StringConverter.specialChars(shortName));
		}
	}

	@Override
	public MarketItem createEmptyObject() {
		return new DerivativeItem();
	}
}
