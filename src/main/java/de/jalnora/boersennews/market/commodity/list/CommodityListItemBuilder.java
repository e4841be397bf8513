/*
 * Turns one commodity JSON object into a CommodityItem. It copies each field with the org.json
 * opt* getters, so missing keys never throw: strings become empty, ints 0 and doubles NaN. The
 * short name falls back to the instrument name. Relative performance is taken through
 * MarketJsonAttributeMapper instead of being read directly.
 */
package de.jalnora.boersennews.market.commodity.list;

import de.jalnora.boersennews.lib.converter.StringConverter;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.commodity.CommodityItem;

import java.io.Serializable;

import org.json.JSONObject;

public class CommodityListItemBuilder implements Serializable, MarketItemBuilder{

    MarketJsonAttributeMapper attributeMapper = new MarketJsonAttributeMapper();
    
	public CommodityListItemBuilder() {
		super();
	}
	
	@Override
	public CommodityItem buildItem(JSONObject json){
		CommodityItem commodityItem = new CommodityItem();
		// Every field of the item is newly set here from the JSON; nothing is read from any
		// earlier item.
		commodityItem.setInstrumentType(json.optString("instrumentType"));
		setShortName(json, commodityItem);
		commodityItem.setWkn(json.optString("wkn"));
		commodityItem.setIsin(json.optString("isin"));
		commodityItem.setInstrumentId(json.optInt("instrumentId"));
		commodityItem.setNotationId(json.optInt("notationId"));
		// The unit is set twice: "actQuoteUnit" first, then "priceUnit" overrides it only if
		// present. For example, {"actQuoteUnit":"USD"} alone gives "USD", and adding
		// "priceUnit":"EUR" gives "EUR".
		commodityItem.setActQuoteUnit(json.optString("actQuoteUnit", commodityItem.getActQuoteUnit()));
		commodityItem.setActQuoteUnit(json.optString("priceUnit", commodityItem.getActQuoteUnit()));
		// A missing quote gives NaN rather than 0, so a missing value can be told apart from a
		// zero quote.
		commodityItem.setActQuote(json.optDouble("actQuote"));
		commodityItem.setActQuoteTime(json.optString("actQuoteTime"));
		commodityItem.setOpenQuote(json.optDouble("openQuote"));
		commodityItem.setPrevQuote(json.optDouble("prevQuote"));
		commodityItem.setHighest1d(json.optDouble("highest1d"));
		commodityItem.setLowest1d(json.optDouble("lowest1d"));
		commodityItem.setLowest1y(json.optDouble("lowest1y"));
		commodityItem.setHighest1y(json.optDouble("highest1y"));
		commodityItem.setPerformanceRelative(attributeMapper.getPerformanceRelative(json));
		commodityItem.setApiLink(json.optString("apiLink"));
		commodityItem.setExchangeName(json.optString("exchangeName"));
		commodityItem.setWebLink(json.optString("webLink"));
		
		return commodityItem;		
	}

	
	/**
	 * sets the shortname of the commodity item,
	 * falling back to the instrument name
	 */
	protected void setShortName(JSONObject json,
			CommodityItem commodityItem) {
		// The current short name of the item is the fallback. Only if this lookup gives null is
		// "instrumentName" tried. If that is null too, the short name is left unset, and the name
		// is not passed through specialChars.
		String name = json.optString("shortName", commodityItem.getShortName());
		if(null == name){
			name = json.optString("instrumentName", commodityItem.getShortName());
		}
		if(null != name){
			name = StringConverter.specialChars(name);
			commodityItem.setShortName(name);
		}		
	}


	
	/**
	 * create a CommodityItem
	 */
	@Override
	public MarketItem createEmptyObject() {
		return new CommodityItem();
	}
	
}
