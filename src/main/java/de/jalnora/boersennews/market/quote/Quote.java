/*
 * Holds one set of price data: current, open, high, low, close and previous prices, one-year
 * extremes, day performance, bid and ask with their volumes, traded volumes, quality, currency and
 * market place. Moshi fills the fields from JSON, with @Json mapping names that differ and
 * @FallbackOnNull turning null numbers into 0. Parceler and Serializable let instances move
 * between components. Some getters add defaults or derived values, such as a digit count and
 * rounding bounds that depend on the current price.
 */
package de.jalnora.boersennews.market.quote;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.marketplace.MarketPlace;

import java.util.Objects;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class Quote
        implements Serializable {

    /**
     * The JSON values RLT, DLY and EOD map to the first three constants, while LATEST and UNKNOWN
     * match by their own names. getQuality also returns UNKNOWN when the field is null.
     */
    public enum Quality {
        @Json(name = "RLT") REALTIME, @Json(name = "DLY") DELAYED, @Json(name = "EOD") END_OF_DAY, LATEST, UNKNOWN
    }

    /**
     * Kept as the raw string from the source; the list adapter's diff hash compares it as text.
     */
    String actDatetime;

    @Json(name = "highest1y")
    @FallbackOnNull(fallbackDouble = 0)
    double highestQuote1y;

    @Json(name = "lowest1y")
    @FallbackOnNull(fallbackDouble = 0)
    double lowestQuote1y;

    // Aktueller Marktpreis
    @FallbackOnNull(fallbackDouble = 0)
    double actQuote;

    @FallbackOnNull(fallbackDouble = 0)
    double openQuote;

    @Json(name = "highest")
    @FallbackOnNull(fallbackDouble = 0)
    double highQuote;

    @Json(name = "lowest")
    @FallbackOnNull(fallbackDouble = 0)
    double lowQuote;

    @FallbackOnNull(fallbackDouble = 0)
    double closeQuote;

    @Json(name = "prevQuote")
    @FallbackOnNull(fallbackDouble = 0)
    double previousQuote;

    @FallbackOnNull(fallbackDouble = 0)
    double performanceAbsolute1d;

    @FallbackOnNull(fallbackDouble = 0)
    double performanceRelative1d;

    @FallbackOnNull(fallbackDouble = 0)
    double lastAsk;

    @FallbackOnNull(fallbackDouble = 0)
    double lastAskVolume;

    @FallbackOnNull(fallbackDouble = 0)
    double lastBid;

    @FallbackOnNull(fallbackDouble = 0)
    double lastBidVolume;

    /**
     * The JSON field volume lands here, while totalVolume keeps its own name; the per-currency
     * volume sums use totalVolume.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "volume")
    double lastVolume;

    @FallbackOnNull(fallbackDouble = 0)
    double totalVolume;

    boolean isLastQuote;

    /**
     * The JSON field delay carries the quality code. It may stay null, which getQuality replaces
     * with UNKNOWN.
     */
    @Json(name = "delay")
    Quality quality;

    /**
     * The JSON field priceUnit becomes the currency code that groups volumes in
     * MarketVolumeCalculator.
     */
    @Json(name = "priceUnit")
    String currency;

    String exchangeName;

    MarketPlace marketPlace;

    public String getActDatetime() {
        return actDatetime;
    }

    public double getActQuote() {
        return actQuote;
    }

    public double getCloseQuote() {
        return closeQuote;
    }

    /**
     * Rewrites POINTS to PKT in the field itself, so after the first call the stored value,
     * hashCode and any later parcel all hold PKT. Other values, null included, are returned
     * unchanged.
     */
    public String getCurrency() {
        if ("POINTS".equals(currency)) {
            currency = "PKT";
        }
        return currency;
    }

    /**
     * Prices strictly between 0 and 1 get 4 decimals and all others get 2: 0.35 gives 4, while
     * 1.00 and 0 give 2.
     */
    public int getDigits() {
        return isPenny() ? 4 : 2;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public double getHighQuote() {
        return highQuote;
    }

    public double getHighestQuote1y() {
        return highestQuote1y;
    }

    public double getLastAsk() {
        return lastAsk;
    }

    public double getLastAskVolume() {
        return lastAskVolume;
    }

    public double getLastBid() {
        return lastBid;
    }

    public double getLastBidVolume() {
        return lastBidVolume;
    }

    public double getLastVolume() {
        return lastVolume;
    }

    public double getLowQuote() {
        return lowQuote;
    }

    public double getLowestQuote1y() {
        return lowestQuote1y;
    }

    public MarketPlace getMarketPlace() {
        // A missing marketplace yields a new empty MarketPlace on each call instead of null, so
        // callers can chain getters. The new object is not stored, so changes to it are lost.
        return marketPlace == null ? new MarketPlace() : marketPlace;
    }

    /**
     * Half of one step at the current digit count, negated: -0.005 for 2 digits and -0.00005 for
     * 4.
     */
    public double getMaxNegativeQuote() {
        return isPenny() ? -0.00005 : -0.005;
    }

    /**
     * The positive counterpart of getMaxNegativeQuote. Values strictly between the two bounds
     * round to zero at getDigits() decimals; for example 0.004 rounds to 0.00 at 2 digits.
     */
    public double getMinPositiveQuote() {
        return isPenny() ? 0.00005 : 0.005;
    }

    public double getOpenQuote() {
        return openQuote;
    }

    public double getPerformanceAbsolute1d() {
        return performanceAbsolute1d;
    }

    public double getPerformanceRelative1d() {
        return performanceRelative1d;
    }

    public double getPreviousQuote() {
        return previousQuote;
    }

    public Quality getQuality() {
        // Never returns null; a missing quality is reported as UNKNOWN.
        return quality == null ? Quality.UNKNOWN : quality;
    }

    public double getTotalVolume() {
        return totalVolume;
    }

    @Override
    public int hashCode() {
        // Combines every stored field, marketPlace included; the list adapter's diff uses its own
        // narrower hash instead.
        return Objects.hash(quality, performanceRelative1d, performanceAbsolute1d, actQuote, actDatetime,
                previousQuote, openQuote, highQuote, lowQuote, closeQuote, highestQuote1y, lowestQuote1y, lastAsk,
                lastBid, lastAskVolume, lastBidVolume, lastVolume, totalVolume, currency, exchangeName, marketPlace,
                isLastQuote);
    }

    public boolean isLastQuote() {
        return isLastQuote;
    }

    /**
     * Decides only by the current price, so a price of 0 or below, or of 1 and above, counts as
     * not penny.
     */
    protected boolean isPenny() {
        return getActQuote() > 0 && getActQuote() < 1;
    }

    public void setActDatetime(final String actDatetime) {
        this.actDatetime = actDatetime;
    }

    public void setActQuote(final double actQuote) {
        this.actQuote = actQuote;
    }

    public void setCloseQuote(final double closeQuote) {
        this.closeQuote = closeQuote;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setExchangeName(final String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public void setHighQuote(final double highQuote) {
        this.highQuote = highQuote;
    }

    public void setHighestQuote1y(final double highestQuote1y) {
        this.highestQuote1y = highestQuote1y;
    }

    public void setLastAsk(final double lastAsk) {
        this.lastAsk = lastAsk;
    }

    public void setLastAskVolume(final double lastAskVolume) {
        this.lastAskVolume = lastAskVolume;
    }

    public void setLastBid(final double lastBid) {
        this.lastBid = lastBid;
    }

    public void setLastBidVolume(final double lastBidVolume) {
        this.lastBidVolume = lastBidVolume;
    }

    public void setLastQuote(final boolean isLastQuote) {
        this.isLastQuote = isLastQuote;
    }

    public void setLastVolume(final double lastVolume) {
        this.lastVolume = lastVolume;
    }

    public void setLowQuote(final double lowQuote) {
        this.lowQuote = lowQuote;
    }

    public void setLowestQuote1y(final double lowestQuote1y) {
        this.lowestQuote1y = lowestQuote1y;
    }

    public void setMarketPlace(final MarketPlace marketPlace) {
        this.marketPlace = marketPlace;
    }

    public void setOpenQuote(final double openQuote) {
        this.openQuote = openQuote;
    }

    public void setPerformanceAbsolute1d(final double performanceAbsolute1d) {
        this.performanceAbsolute1d = performanceAbsolute1d;
    }

    public void setPerformanceRelative1d(final double performanceRelative1d) {
        this.performanceRelative1d = performanceRelative1d;
    }

    public void setPreviousQuote(final double previousQuote) {
        this.previousQuote = previousQuote;
    }

    public void setQuality(final Quality quality) {
        this.quality = quality;
    }

    public void setTotalVolume(final double totalVolume) {
        this.totalVolume = totalVolume;
    }
}
