/*
 * Holds one year's income figures as parsed from JSON, each defaulting to 0 when the value is
 * null. Every amount is returned unscaled, and the fragment formats them with Fact.withShortValue
 * and the stock's currency label.
 */
package de.jalnora.boersennews.market.stock.oldkeydata;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class Earning {

    @FallbackOnNull(fallbackDouble = 0)
    double cashFlow;

    @FallbackOnNull(fallbackDouble = 0)
    double earningsBeforeTax;

    @FallbackOnNull(fallbackDouble = 0)
    double ebit;

    @FallbackOnNull(fallbackDouble = 0)
    double ebitDa;

    @FallbackOnNull(fallbackDouble = 0)
    double payout;

    /**
     * Read from the JSON key taxe; without this mapping Moshi would look for a key named tax and
     * leave the field at 0.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "taxe")
    double tax;

    @FallbackOnNull(fallbackDouble = 0)
    double turnover;

    /**
     * May be null when the key is absent or null; getYear maps that to an empty string for the
     * fragment's section header.
     */
    String year;

    public double getCashFlow() {
        return cashFlow;
    }

    public double getEarningsBeforeTax() {
        return earningsBeforeTax;
    }

    public double getEbit() {
        return ebit;
    }

    public double getEbitDa() {
        return ebitDa;
    }

    public double getPayout() {
        return payout;
    }

    public double getTax() {
        return tax;
    }

    public double getTurnover() {
        return turnover;
    }

    public String getYear() {
        return this.year == null ? "" : this.year;
    }

    /**
     * Combines the year and all seven amounts, so two objects holding equal values give the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(year, turnover, earningsBeforeTax, tax, ebit, ebitDa, cashFlow, payout);
    }

    public void setCashFlow(double cashFlow) {
        this.cashFlow = cashFlow;
    }

    public void setEarningsBeforeTax(double earningsBeforeTax) {
        this.earningsBeforeTax = earningsBeforeTax;
    }

    public void setEbit(double ebit) {
        this.ebit = ebit;
    }

    public void setEbitDa(double ebitDa) {
        this.ebitDa = ebitDa;
    }

    public void setPayout(double payout) {
        this.payout = payout;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
