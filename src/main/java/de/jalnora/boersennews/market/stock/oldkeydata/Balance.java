/*
 * Holds one year's balance-sheet ratios parsed by Moshi, with null JSON numbers read as 0 through
 * FallbackOnNull. The four ratio getters scale the stored hundred-based numbers down to fractions,
 * which StockKeyDataFragment hands to Fact.withPercentage.
 */
package de.jalnora.boersennews.market.stock.oldkeydata;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class Balance {

    @FallbackOnNull(fallbackDouble = 0)
    double debtToEquityRatio;

    /**
     * Filled from the JSON key equityRatioRel rather than from the field name.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "equityRatioRel")
    double relativeEquityRatio;

    @FallbackOnNull(fallbackDouble = 0)
    double returnOnCapital;

    @FallbackOnNull(fallbackDouble = 0)
    double returnOnTotalCapital;

    /**
     * Unlike the other key-data classes, getYear returns this as it is, so it may be null; the
     * fragment substitutes an empty string itself.
     */
    String year;

    /**
     * Divides by 100, so a stored 45.0 is returned as 0.45; the setters below store raw values in
     * the undivided scale.
     */
    public double getDebtToEquityRatio() {
        return debtToEquityRatio / 100.0;
    }

    public double getRelativeEquityRatio() {
        return relativeEquityRatio / 100.0;
    }

    public double getReturnOnCapital() {
        return returnOnCapital / 100.0;
    }

    public double getReturnOnTotalCapital() {
        return returnOnTotalCapital / 100.0;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, relativeEquityRatio, debtToEquityRatio, returnOnCapital, returnOnTotalCapital);
    }

    public void setDebtToEquityRatio(double debtToEquityRatio) {
        this.debtToEquityRatio = debtToEquityRatio;
    }

    public void setRelativeEquityRatio(double relativeEquityRatio) {
        this.relativeEquityRatio = relativeEquityRatio;
    }

    public void setReturnOnCapital(double returnOnCapital) {
        this.returnOnCapital = returnOnCapital;
    }

    public void setReturnOnTotalCapital(double returnOnTotalCapital) {
        this.returnOnTotalCapital = returnOnTotalCapital;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
