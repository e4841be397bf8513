/*
 * Holds one exchange's last bid and ask quote and volume for a market item, filled by
 * AskBidItemBuilder and shown by AskBidViewFactory's binder. The fields are public and are also
 * exposed through plain accessors.
 */
package de.jalnora.boersennews.market.quote.askbid;

import de.jalnora.boersennews.market.MarketItem;

import java.io.Serializable;

public class AskBidItem implements Serializable {
    /**
     * Shared by every row built from the same response. It supplies the quote decimals, and
     * without it the bid and ask quotes are not shown. Because it is not transient, it is
     * serialized along with the row.
     */
    public MarketItem marketItem;
    public String instrumentType;
    public String exchangeName;
    /**
     * Boxed values; when the builder finds no number, optDouble stores NaN rather than null.
     */
    public Double lastBidQuote;
    public Double lastBidVolume;
    public Double lastAskQuote;
    public Double lastAskVolume;
    public String priceUnit;
    /**
     * Kept as raw text; the binder converts it to a date or time and skips it when null.
     */
    public String actTime;

    public AskBidItem() {
    }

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

    public Double getLastBidQuote() {
        return lastBidQuote;
    }

    public void setLastBidQuote(Double lastBidQuote) {
        this.lastBidQuote = lastBidQuote;
    }

    public Double getLastBidVolume() {
        return lastBidVolume;
    }

    public void setLastBidVolume(Double lastBidVolume) {
        this.lastBidVolume = lastBidVolume;
    }

    public Double getLastAskQuote() {
        return lastAskQuote;
    }

    public void setLastAskQuote(Double lastAskQuote) {
        this.lastAskQuote = lastAskQuote;
    }

    public Double getLastAskVolume() {
        return lastAskVolume;
    }

    public void setLastAskVolume(Double lastAskVolume) {
        this.lastAskVolume = lastAskVolume;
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
