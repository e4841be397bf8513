/*
 * Turns a JSON object into a DerivativeItem. buildModel casts its input to JSONObject and
 * delegates to buildItem, which fills watchlist info, descriptor fields, quote fields and the
 * exchange list in that order. Missing keys fall back to the JSONObject opt defaults: 0 for ints,
 * an empty string for strings and NaN for doubles.
 */
package de.jalnora.boersennews.market.derivative.detail;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.exchange.MarketExchangeItemBuilder;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class DerivativeDetailItemBuilder implements Serializable, MarketItemBuilder, ModelBuilder {

	@Override
	public Serializable buildModel(Object jsonObject) throws Exception {
		// Throws ClassCastException if the input is not a JSONObject.
		return buildItem((JSONObject) jsonObject);
	}
	
	@Override
	public MarketItem createEmptyObject(){
		// Yields the type that buildItem(JSONObject, MarketItem) casts its item to.
		return new DerivativeItem();
	}
	
	@Override
	public DerivativeItem buildItem(JSONObject jsonObject) {
		return buildItem(jsonObject, new DerivativeItem());
	}

	/**
	 * The given item must be a DerivativeItem or the cast throws. A null JSON object returns the
	 * item unchanged. A missing "descriptor", "quote" or "watchlistInfo" is skipped.
	 */
	public DerivativeItem buildItem(JSONObject jsonObject, MarketItem item) {
		
		DerivativeItem derivativeItem = (DerivativeItem) item;
		if (jsonObject != null) {
			JSONObject descriptorJson = jsonObject.optJSONObject("descriptor");
			JSONObject quoteJson = jsonObject.optJSONObject("quote");
			JSONObject watchlistInfoJson = jsonObject.optJSONObject("watchlistInfo");

			fillWatchlistInfo(derivativeItem, watchlistInfoJson);
			if (descriptorJson != null) {
				fillDescriptor(derivativeItem, descriptorJson);
			}
			if (quoteJson != null) {
				fillQuote(derivativeItem, quoteJson);
			}
			// Receives the top-level object, not a sub-object, and runs even when descriptor and
			// quote are absent, so the exchange list is always replaced.
			fillExchange(derivativeItem, jsonObject);
		}

		return derivativeItem;
	}

	public void fillWatchlistInfo(DerivativeItem derivativeItem, JSONObject watchlistInfo) {
		// watchlist info
		if (watchlistInfo != null) {
			// A missing key leaves the id at 0.
			derivativeItem.setCustomerNotationId(watchlistInfo.optInt("customerNotationId"));
		}
	}

	public void fillDescriptor(DerivativeItem derivativeItem, JSONObject descriptor) {
		// descriptor
		derivativeItem.setInstrumentType(descriptor.optString("instrumentType"));
		derivativeItem.setInstrumentId(descriptor.optInt("instrumentId"));
		derivativeItem.setShortName(descriptor.optString("shortName"));
		derivativeItem.setWkn(descriptor.optString("wkn"));
		derivativeItem.setIsin(descriptor.optString("isin"));
		derivativeItem.setNotationId(descriptor.optInt("notationId"));
		derivativeItem.setWebLink(descriptor.optString("webLink"));
	}

	public void fillQuote(DerivativeItem derivativeItem, JSONObject quote) {
		// quotes
		derivativeItem.setExchangeName(quote.optString("exchangeName"));
		// A missing or non-numeric value becomes NaN, autoboxed into a non-null Double.
		derivativeItem.setActQuote(quote.optDouble("actQuote"));
		derivativeItem.setActQuoteTime(quote.optString("actQuoteTime"));
		// The JSON key "priceUnit" feeds the act quote unit.
		derivativeItem.setActQuoteUnit(quote.optString("priceUnit"));
		derivativeItem.setPerformanceAbsolute(quote.optDouble("performanceAbsolute"));
		// Also feeds getRelativePerformance, since both share one field.
		derivativeItem.setPerformanceRelative(quote.optDouble("performanceRelative"));
		derivativeItem.setPrevQuote(quote.optDouble("prevQuote"));
		derivativeItem.setOpenQuote(quote.optDouble("openQuote"));
		derivativeItem.setLowest1d(quote.optDouble("lowest1d"));
		derivativeItem.setHighest1d(quote.optDouble("highest1d"));
		derivativeItem.setLowest1y(quote.optDouble("lowest1y"));
		derivativeItem.setHighest1y(quote.optDouble("highest1y"));
	}

	public void fillExchange(DerivativeItem instrumentItem, JSONObject profile) {
		MarketExchangeItemBuilder exchangeBuilder = new MarketExchangeItemBuilder();
		instrumentItem.setMarketExchangeList(exchangeBuilder.buildList(profile));
	}

}
