/*
 * Models one instrument's quote alert as read from JSON with Moshi. It holds absolute and relative
 * price barriers, the market place and price kind each one watches, current quotes, enabled flags
 * and a timestamp. JSON keys are mapped onto clearer field names, and @FallbackOnNull turns a JSON
 * null for a number or flag into 0 or false instead of a parse error. Getters add defaults for
 * missing data: TRADE for an absent price kind, and a name fallback chain for display.
 */
package de.jalnora.boersennews.market.alert.quote;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

public class QuoteAlert {

    /**
     * A JSON null id reads as 0, the same as a field that is absent.
     */
    @FallbackOnNull(fallbackInt = 0)
    int instrumentId;
    Instrument.Type instrumentType;

    /**
     * The JSON key is "name"; this is the last choice in getShortestName.
     */
    @Json(name = "name")
    String instrumentName;
    String shortName;
    String bnShortName;

    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "marketPlaceId")
    int marketPlaceId;

    /**
     * Separate market place for the relative alert; the absolute alert uses marketPlaceId.
     */
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "marketPlaceRelativeId")
    int marketPlaceIdRel;

    /**
     * These are the borders of an absolute alert.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "quoteMin")
    double lowerAbsoluteBarrier;

    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "quoteMax")
    double upperAbsoluteBarrier;

    /**
     * These are the borders of an relative alert.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "relativeMin")
    double lowerRelativeBarrier;

    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "relativeMax")
    double upperRelativeBarrier;

    /**
     * Which price the absolute alert watches. It is null when the JSON lacks it, and getChosen
     * reports that as TRADE.
     */
    @Json(name = "chosen")
    Chosen chosen;

    /**
     * The same setting for the relative alert, read through getChosenRel.
     */
    @Json(name = "chosenRelative")
    Chosen chosenRel;

    /**
     * Current quotes for the absolute and relative alert; a JSON null becomes 0.
     */
    @FallbackOnNull(fallbackDouble = 0)
    double currentQuote;
    @FallbackOnNull(fallbackDouble = 0)
    double currentQuoteRelative;

    /**
     * Each alert kind is switched on separately; a null in the JSON means off.
     */
    @FallbackOnNull(fallbackBoolean = false)
    boolean isAbsoluteQuoteAlertEnabled;
    @FallbackOnNull(fallbackBoolean = false)
    boolean isRelativeQuoteAlertEnabled;

    /**
     * Kept as the raw string from "lastTimeStamp"; it is not parsed here.
     */
    @Json(name = "lastTimeStamp")
    String time;

    public String getBnShortName() {
        return bnShortName;
    }

    /**
     * Never returns null: an unset kind reads as TRADE, while the field itself stays null until
     * setChosen is called.
     */
    public Chosen getChosen() {
        return (chosen == null) ? Chosen.TRADE : chosen;
    }

    public Chosen getChosenRel() {
        return (chosenRel == null) ? Chosen.TRADE : chosenRel;
    }

    public double getCurrentQuote() {
        return currentQuote;
    }

    public double getCurrentQuoteRelative() {
        return currentQuoteRelative;
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public Instrument.Type getInstrumentType() {
        return instrumentType;
    }

    public double getLowerAbsoluteBarrier() {
        return lowerAbsoluteBarrier;
    }

    public double getLowerRelativeBarrier() {
        return lowerRelativeBarrier;
    }

    public int getMarketPlaceId() {
        return marketPlaceId;
    }

    public int getMarketPlaceIdRel() {
        return marketPlaceIdRel;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Picks the first non-null of bnShortName, shortName and instrumentName. For example,
     * bnShortName null and shortName "ABC" gives "ABC". If all three are null, the result is null.
     */
    public String getShortestName() {
        if (bnShortName != null) {
            return getBnShortName();
        } else if (shortName != null) {
            return getShortName();
        } else {
            return getInstrumentName();
        }
    }

    public String getTime() {
        return time;
    }

    public double getUpperAbsoluteBarrier() {
        return upperAbsoluteBarrier;
    }

    public double getUpperRelativeBarrier() {
        return upperRelativeBarrier;
    }

    /**
     * Uses every field except the two enabled flags, so switching an alert on or off leaves the
     * hash unchanged. The raw chosen fields are hashed, so null and TRADE hash differently.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                instrumentName,
                instrumentType,
                shortName,
                bnShortName,
                instrumentId,
                marketPlaceId,
                marketPlaceIdRel,
                lowerAbsoluteBarrier,
                upperAbsoluteBarrier,
                lowerRelativeBarrier,
                upperRelativeBarrier,
                chosen,
                chosenRel,
                currentQuote,
                currentQuoteRelative,
                time
        );
    }

    public boolean isAbsoluteQuoteAlertEnabled() {
        return isAbsoluteQuoteAlertEnabled;
    }

    public boolean isRelativeQuoteAlertEnabled() {
        return isRelativeQuoteAlertEnabled;
    }

    public void setAbsoluteQuoteAlertEnabled(boolean absoluteQuoteAlertEnabled) {
        isAbsoluteQuoteAlertEnabled = absoluteQuoteAlertEnabled;
    }

    public void setBnShortName(String bnShortName) {
        this.bnShortName = bnShortName;
    }

    public void setChosen(Chosen chosen) {
        this.chosen = chosen;
    }

    public void setChosenRel(Chosen chosenRel) {
        this.chosenRel = chosenRel;
    }

    public void setCurrentQuote(double currentQuote) {
        this.currentQuote = currentQuote;
    }

    public void setCurrentQuoteRelative(double currentQuoteRelative) {
        this.currentQuoteRelative = currentQuoteRelative;
    }

    public void setInstrumentId(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public void setInstrumentType(Instrument.Type instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setLowerAbsoluteBarrier(double lowerAbsoluteBarrier) {
        this.lowerAbsoluteBarrier = lowerAbsoluteBarrier;
    }

    public void setLowerRelativeBarrier(double lowerRelativeBarrier) {
        this.lowerRelativeBarrier = lowerRelativeBarrier;
    }

    public void setMarketPlaceId(int marketPlaceId) {
        this.marketPlaceId = marketPlaceId;
    }

    public void setMarketPlaceIdRel(int marketPlaceIdRel) {
        this.marketPlaceIdRel = marketPlaceIdRel;
    }

    public void setRelativeQuoteAlertEnabled(boolean relativeQuoteAlertEnabled) {
        isRelativeQuoteAlertEnabled = relativeQuoteAlertEnabled;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpperAbsoluteBarrier(double upperAbsoluteBarrier) {
        this.upperAbsoluteBarrier = upperAbsoluteBarrier;
    }

    public void setUpperRelativeBarrier(double upperRelativeBarrier) {
        this.upperRelativeBarrier = upperRelativeBarrier;
    }

    /**
     * Price kinds an alert can watch. Moshi maps the lowercase JSON names, while name() and
     * toString() give the uppercase constant that the choice resource keys must match.
     */
    public enum Chosen {

        @Json(name = "ask")
        ASK,

        @Json(name = "bid")
        BID,

        @Json(name = "trade")
        TRADE
    }

}
