/*
 * Holds one exchange's last bid and ask quotes for an instrument, with their volumes, price unit
 * and quote time. The fields are package-private, so MarketAskBidItemBuilder in the same package
 * fills them directly and bypasses the setters. Any field it does not fill stays null or zero.
 */
package de.jalnora.boersennews.market.askbid;

import java.io.Serializable;

public class MarketAskBidItem implements Serializable {

    String      instrumentType;

    String      exchangeName;

    /**
     * Quotes arrive as strings and are formatted by QuoteConverter for the instrument type before
     * being parsed to float; a float keeps only about seven significant digits.
     */
    float       lastBidQuote;

    float       lastAskQuote;

    /**
     * Volumes are whole units; the builder stores 0 when the JSON value is missing.
     */
    int         lastBidVolume;

    int         lastAskVolume;

    String      priceUnit;

    /**
     * Filled from the JSON key "actTime", not from a key named after this field.
     */
    String      actQuoteTime;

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

    public float getLastBidQuote() {
        return lastBidQuote;
    }

    public void setLastBidQuote(float lastBidQuote) {
        this.lastBidQuote = lastBidQuote;
    }

    public float getLastAskQuote() {
        return lastAskQuote;
    }

    public void setLastAskQuote(float lastAskQuote) {
        this.lastAskQuote = lastAskQuote;
    }

    public int getLastBidVolume() {
        return lastBidVolume;
    }

    public void setLastBidVolume(int lastBidVolume) {
        this.lastBidVolume = lastBidVolume;
    }

    public int getLastAskVolume() {
        return lastAskVolume;
    }

    public void setLastAskVolume(int lastAskVolume) {
        this.lastAskVolume = lastAskVolume;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getActQuoteTime() {
        return actQuoteTime;
    }

    public void setActQuoteTime(String actQuoteTime) {
        this.actQuoteTime = actQuoteTime;
    }

}
