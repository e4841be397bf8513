/*
 * Maps one JSON object from an index list response onto a new IndexItem, one field at a time. The
 * optString, optInt and optDouble calls turn missing keys into defaults instead of throwing.
 * Relative performance is delegated to MarketJsonAttributeMapper, and setShortName resolves the
 * short name from two possible keys. createEmptyObject returns a blank IndexItem.
 */
package de.jalnora.boersennews.market.index.list;

import de.jalnora.boersennews.lib.converter.StringConverter;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.index.IndexItem;

import java.io.Serializable;

import org.json.JSONObject;

public class IndexListItemBuilder implements Serializable, MarketItemBuilder {
  MarketJsonAttributeMapper attributeMapper = new MarketJsonAttributeMapper();

  @Override
  public IndexItem buildItem(final JSONObject jsonObject) {
    final IndexItem indexItem = new IndexItem();
    indexItem.setInstrumentType(jsonObject.optString("instrumentType"));
    setShortName(jsonObject, indexItem);

    indexItem.setWkn(jsonObject.optString("wkn"));
    indexItem.setIsin(jsonObject.optString("isin"));
    // optInt yields 0 when the key is missing or not numeric, and the notation id then keys later
    // requests as 0.
    indexItem.setInstrumentId(jsonObject.optInt("instrumentId"));
    indexItem.setNotationId(jsonObject.optInt("notationId"));
    // The "priceUnit" line below overrides this value when that key is present, and each call
    // falls back to the current unit. For example, {"actQuoteUnit":"EUR","priceUnit":"PKT"} ends
    // as "PKT", and with neither key the item's initial unit stays.
    indexItem.setActQuoteUnit(jsonObject.optString("actQuoteUnit", indexItem.getActQuoteUnit()));
    indexItem.setActQuoteUnit(jsonObject.optString("priceUnit", indexItem.getActQuoteUnit()));
    // optDouble yields NaN for a missing or non-numeric value, and so do the other price fields
    // below.
    indexItem.setActQuote(jsonObject.optDouble("actQuote"));
    indexItem.setActQuoteTime(jsonObject.optString("actQuoteTime"));
    indexItem.setOpenQuote(jsonObject.optDouble("openQuote"));
    indexItem.setPrevQuote(jsonObject.optDouble("prevQuote"));
    indexItem.setHighest1d(jsonObject.optDouble("highest1d"));
    indexItem.setLowest1d(jsonObject.optDouble("lowest1d"));
    indexItem.setLowest1y(jsonObject.optDouble("lowest1y"));
    indexItem.setHighest1y(jsonObject.optDouble("highest1y"));

    indexItem.setPerformanceRelative(attributeMapper.getPerformanceRelative(jsonObject));

    indexItem.setApiLink(jsonObject.optString("apiLink"));
    indexItem.setExchangeName(jsonObject.optString("exchangeName"));
    indexItem.setWebLink(jsonObject.optString("webLink"));

    return indexItem;
  }

  protected void setShortName(final JSONObject jsonObject, final IndexItem indexItem) {
    // org.json's optString returns the fallback only when the key is absent. shortName is
    // therefore null only when "shortName" is missing and the new item has no short name yet.
    String shortName = jsonObject.optString("shortName", indexItem.getShortName());
    if (shortName == null) {
      shortName = jsonObject.optString("instrumentName", indexItem.getShortName());
    }

    // If both keys are missing the setter is not called, and the item keeps its initial short
    // name.
    if (shortName != null) {
      indexItem.setShortName(StringConverter.specialChars(shortName));
    }
  }

  @Override
  public MarketItem createEmptyObject() {
    return new IndexItem();
  }
}
