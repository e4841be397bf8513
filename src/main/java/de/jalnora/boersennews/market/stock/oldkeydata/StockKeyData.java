/*
 * Top-level JSON object for a stock's key data, grouping the four yearly sections plus the
 * currency. The JSON keys balanceSheetFigures, guv and ratingIndicators are mapped onto
 * differently named fields.
 */
package de.jalnora.boersennews.market.stock.oldkeydata;

import com.squareup.moshi.Json;

import java.util.Objects;

public class StockKeyData {

    /**
     * The nested sections carry no fallback, so each may be null when its key is missing or null,
     * and StockKeyDataFragment checks every one before use.
     */
    @Json(name = "balanceSheetFigures")
    Balance balance;

    String currency;

    Dividend dividend;

    @Json(name = "guv")
    Earning earning;

    @Json(name = "ratingIndicators")
    RatingIndicator ratingIndicator;

    public Balance getBalance() {
        return balance;
    }

    /**
     * Defaults to EUR when no currency was sent, so currency labels always get a non-null value.
     */
    public String getCurrency() {
        return (currency == null) ? "EUR" : currency;
    }

    public Dividend getDividend() {
        return dividend;
    }

    public Earning getEarning() {
        return earning;
    }

    public RatingIndicator getRatingIndicator() {
        return ratingIndicator;
    }

    @Override
    public int hashCode() {
        return Objects.hash(currency, ratingIndicator, dividend, earning, balance);
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDividend(Dividend dividend) {
        this.dividend = dividend;
    }

    public void setEarning(Earning earning) {
        this.earning = earning;
    }

    public void setRatingIndicator(RatingIndicator ratingIndicator) {
        this.ratingIndicator = ratingIndicator;
    }

}
