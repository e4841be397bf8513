/*
 * Turns a currency detail JSON object into a CurrencyItem. buildModel casts the raw input and
 * delegates; the "descriptor" section fills the identifying fields and the "quote" section fills
 * the prices. The two-argument buildItem can fill an existing item instead of a new one, but it
 * casts that item to CurrencyItem, so any other MarketItem throws ClassCastException. A null
 * object or a missing section leaves the item's corresponding fields untouched.
 */
package de.jalnora.boersennews.market.currency.detail;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.currency.CurrencyItem;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class CurrencyDetailItemBuilder implements ModelBuilder {

  @Override
  public Serializable buildModel(Object json) throws Exception {
    // Input that is not a JSONObject throws ClassCastException, which the declared throws clause
    // passes on to the caller.
    return buildItem((JSONObject) json);
  }

  public CurrencyItem buildItem(JSONObject detailObject) {
    return buildItem(detailObject, new CurrencyItem());
  }

  public CurrencyItem buildItem(JSONObject detailObject, MarketItem marketItem) {
    CurrencyItem currencyItem = (CurrencyItem) marketItem;
    if (detailObject != null) {
      JSONObject descriptorObject = detailObject.optJSONObject("descriptor");
      JSONObject quoteObject = detailObject.optJSONObject("quote");
      // optJSONObject returns null when a section is missing, and that part is then skipped.
      if (descriptorObject != null) {
        fillDescriptor(currencyItem, descriptorObject);
      }
      if (quoteObject != null) {
        fillQuote(currencyItem, quoteObject);
      }
    }
    return currencyItem;
  }

  public void fillDescriptor(CurrencyItem currencyItem, JSONObject descriptorObject) {
    // optString yields "" and optInt yields 0 for absent keys, so missing descriptor fields become
    // empty strings or zero rather than null.
    currencyItem.setInstrumentType(descriptorObject.optString("instrumentType"));
    currencyItem.setShortName(descriptorObject.optString("shortName"));
    currencyItem.setWkn(descriptorObject.optString("wkn"));
    currencyItem.setIsin(descriptorObject.optString("isin"));
    currencyItem.setInstrumentId(descriptorObject.optInt("instrumentId"));
    currencyItem.setNotationId(descriptorObject.optInt("notationId"));
    currencyItem.setWebLink(descriptorObject.optString("webLink"));
    currencyItem.setSourceIso(descriptorObject.optString(CurrencyItem.SOURCE_ISO));
    currencyItem.setTargetIso(descriptorObject.optString(CurrencyItem.TARGET_ISO));
  }

  public void fillQuote(CurrencyItem currencyItem, JSONObject quoteObject) {
    MarketJsonAttributeMapper marketAttributeMapper = new MarketJsonAttributeMapper();
    // optDouble yields NaN for an absent or non-numeric key, so a missing quote value is stored as
    // NaN, not null.
    currencyItem.setPerformanceAbsolute(quoteObject.optDouble("performanceAbsolute"));
    currencyItem.setPerformanceRelative(quoteObject.optDouble("performanceRelative"));
    currencyItem.setActQuoteUnit(quoteObject.optString("priceUnit"));
    currencyItem.setActQuote(quoteObject.optDouble("actQuote"));
    currencyItem.setActQuoteTime(quoteObject.optString("actQuoteTime"));
    currencyItem.setOpenQuote(quoteObject.optDouble("openQuote"));
    currencyItem.setPrevQuote(quoteObject.optDouble("prevQuote"));
    currencyItem.setHighest1d(quoteObject.optDouble("highest1d"));
    currencyItem.setLowest1d(quoteObject.optDouble("lowest1d"));
    currencyItem.setLowest1y(quoteObject.optDouble("lowest1y"));
    currencyItem.setHighest1y(quoteObject.optDouble("highest1y"));
    // This replaces the raw performanceRelative stored above with the mapper's result, so the
    // mapper's value is the one that remains on the item.
    currencyItem.setPerformanceRelative(marketAttributeMapper.getPerformanceRelative(quoteObject));
    currencyItem.setExchangeName(quoteObject.optString("exchangeName"));
  }
}
