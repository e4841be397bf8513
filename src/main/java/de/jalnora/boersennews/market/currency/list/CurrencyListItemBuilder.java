/*
 * Turns one currency JSON object into a CurrencyItem, field by field. The org.json opt calls
 * return defaults for missing keys: an empty string for text, 0 for integers and NaN for doubles.
 * Relative performance is read through a MarketJsonAttributeMapper, and the short name falls back
 * to the instrument name.
 */
package de.jalnora.boersennews.market.currency.list;

import de.jalnora.boersennews.lib.converter.StringConverter;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.currency.CurrencyItem;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.conversion.JsonConverter;

/**
 * ItemBuilder for constructing a list of currencies from json object.
 * 
 */
public class CurrencyListItemBuilder implements Serializable, MarketItemBuilder {
	/**
	 * Supplies the relative performance, so this builder does not read that key directly.
	 */
	MarketJsonAttributeMapper attributeMapper = new MarketJsonAttributeMapper();

	@Override
	public CurrencyItem buildItem(JSONObject jsonObject) {
		CurrencyItem item = new CurrencyItem();
		item.setInstrumentType(jsonObject.optString("instrumentType"));
		setShortName(jsonObject, item);
		item.setWkn(jsonObject.optString("wkn"));
		item.setIsin(jsonObject.optString("isin"));
		item.setInstrumentId(jsonObject.optInt("instrumentId"));
		item.setNotationId(jsonObject.optInt("notationId"));
		// The two calls run in order. actQuoteUnit sets a first value, and priceUnit overrides it
		// only when present. For example, {"actQuoteUnit":"EUR"} gives EUR, and adding
		// "priceUnit":"USD" gives USD.
		item.setActQuoteUnit(jsonObject.optString("actQuoteUnit", item.getActQuoteUnit()));
		item.setActQuoteUnit(jsonObject.optString("priceUnit", item.getActQuoteUnit()));
		item.setActQuote(jsonObject.optDouble("actQuote"));
		item.setActQuoteTime(JsonConverter.optString(jsonObject, "actQuoteTime"));
		item.setOpenQuote(jsonObject.optDouble("openQuote"));
		item.setPrevQuote(jsonObject.optDouble("prevQuote"));
		item.setHighest1d(jsonObject.optDouble("highest1d"));
		item.setLowest1d(jsonObject.optDouble("lowest1d"));
		item.setLowest1y(jsonObject.optDouble("lowest1y"));
		item.setHighest1y(jsonObject.optDouble("highest1y"));
		item.setPerformanceRelative(attributeMapper.getPerformanceRelative(jsonObject));
		item.setApiLink(jsonObject.optString("apiLink"));
		item.setExchangeName(jsonObject.optString("exchangeName"));
		item.setWebLink(jsonObject.optString("webLink"));
		item.setSourceIso(jsonObject.optString("sourceIso"));
		item.setTargetIso(jsonObject.optString("targetIso"));
		return item;
	}

	protected void setShortName(JSONObject jsonObject, CurrencyItem item) {
		// The fallback is the fresh item's current short name. instrumentName is tried only when
		// shortName is absent and that fallback is null.
		String name = jsonObject.optString("shortName", item.getShortName());
		if (name == null) {
			name = jsonObject.optString("instrumentName", item.getShortName());
		}
		// The short name is left unset when both keys fail; otherwise it goes through specialChars
		// before being stored.
		if (name != null) {
			item.setShortName(StringConverter.specialChars(name));
		}
	}

	@Override
	public MarketItem createEmptyObject() {
		return new CurrencyItem();
	}

}
