/*
 * Holds one exchange's quote for a market item, meaning its instrument type, exchange name, last
 * quote, last and total volume, price unit and time text, plus the MarketItem it belongs to.
 * QuoteExchangeItemBuilder fills it from JSON, and the view binder reads it back, taking the
 * quote's decimal count from the attached MarketItem.
 */
package de.jalnora.boersennews.market.quote.exchange;

import de.jalnora.boersennews.market.MarketItem;

import java.io.Serializable;

/**
 * Object bundling quote exchange infos.
 *
 */
public class QuoteExchangeItem implements Serializable {

    /**
     * The view binder calls getQuoteDecimals() on this, so it must be set before the item is
     * bound.
     */
    public MarketItem marketItem;
    public String instrumentType;
    public String exchangeName;
    /**
     * The builder fills the Double fields with optDouble, so a key missing from the JSON gives NaN
     * here rather than null.
     */
    public Double lastQuote;
    public Double lastVolume;
    public Double totalVolume;
    public String priceUnit;
    /**
     * Stays as raw text and is only turned into a date or time by TimeConverter when the cell is
     * bound.
     */
    public String actTime;

    public MarketItem getMarketItem() {
        return marketItem;
    }

    public void setMarketItem(MarketItem marketItem) {
        this.marketItem = marketItem;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public Double getLastQuote() {
        return lastQuote;
    }

    public void setLastQuote(Double lastQuote) {
        this.lastQuote = lastQuote;
    }

    public Double getLastVolume() {
        return lastVolume;
    }

    public void setLastVolume(Double lastVolume) {
        this.lastVolume = lastVolume;
    }

    public Double getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(Double totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getActTime() {
        return actTime;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }
}
