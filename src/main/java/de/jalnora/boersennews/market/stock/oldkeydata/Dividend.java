/*
 * Holds one year's dividend figures from JSON, with null numbers defaulting to 0. Only the yield
 * is scaled down by 100, so 3.2 becomes 0.032, while the per-share amount is returned unchanged.
 */
package de.jalnora.boersennews.market.stock.oldkeydata;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.Objects;

public class Dividend {

    @FallbackOnNull(fallbackDouble = 0)
    double dividendPerShare;

    @FallbackOnNull(fallbackDouble = 0)
    double dividendYield;

    String year;

    public double getDividendPerShare() {
        return dividendPerShare;
    }

    public double getDividendYield() {
        return dividendYield / 100.0;
    }

    /**
     * Returns an empty string for a missing year so that the fragment's String.replace never
     * receives null, which would throw.
     */
    public String getYear() {
        return this.year == null ? "" : this.year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, dividendPerShare, dividendYield);
    }

    public void setDividendPerShare(double dividendPerShare) {
        this.dividendPerShare = dividendPerShare;
    }

    public void setDividendYield(double dividendYield) {
        this.dividendYield = dividendYield;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
