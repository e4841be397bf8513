/*
 * Carries one investor entry of an instrument as Moshi parses it from JSON, mapping API keys such
 * as transactionTime, priceUnit and perfRel onto the Java field names. The list view holder reads
 * it only through the getters to fill one row.
 */
package de.jalnora.boersennews.market.investor;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.user.User;

import java.util.Objects;

public class MarketInvestor {

    /**
     * Kept as the raw API string; the view holder parses it with TimeParser each time a row is
     * bound.
     */
    @Json(name = "transactionTime")
    String investedSince;

    @Json(name = "priceUnit")
    String currency;

    /**
     * With Moshi's fallback adapter, a JSON null here becomes 0 instead of failing the parse, so
     * the row shows an amount of 0.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "investedAmount")
    double investedAmount;

    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "perfRel")
    double relativePerformance;

    /**
     * Has no Json name, so Moshi reads it from a key named user; it can be null, which the view
     * holder shows as an anonymous investor without a click action.
     */
    User user;

    public String getCurrency() {
        return currency;
    }

    public double getInvestedAmount() {
        return investedAmount;
    }

    public String getInvestedSince() {
        return investedSince;
    }

    public double getRelativePerformance() {
        return relativePerformance;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        return Objects.hash(user, investedSince, investedAmount, relativePerformance, currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setInvestedAmount(double investedAmount) {
        this.investedAmount = investedAmount;
    }

    public void setInvestedSince(String investedSince) {
        this.investedSince = investedSince;
    }

    public void setRelativePerformance(double relativePerformance) {
        this.relativePerformance = relativePerformance;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
