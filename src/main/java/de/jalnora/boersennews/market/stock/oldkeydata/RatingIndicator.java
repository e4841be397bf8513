/*
 * Holds one year's per-share and valuation figures from JSON, with null numbers read as 0. Unlike
 * Balance and Dividend, none of the getters here rescale their values.
 */
package de.jalnora.boersennews.market.stock.oldkeydata;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.Objects;

public class RatingIndicator {

    @FallbackOnNull(fallbackDouble = 0)
    double earningsPerShare;

    @FallbackOnNull(fallbackDouble = 0)
    double kgv;

    @FallbackOnNull(fallbackDouble = 0)
    double kuv;

    String year;

    public double getEarningsPerShare() {
        return earningsPerShare;
    }

    public double getKgv() {
        return kgv;
    }

    public double getKuv() {
        return kuv;
    }

    /**
     * Falls back to an empty string because the fragment inserts the year into a header via
     * String.replace, which throws on a null replacement.
     */
    public String getYear() {
        return this.year == null ? "" : this.year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, earningsPerShare, kgv, kuv);
    }

    public void setEarningsPerShare(double earningsPerShare) {
        this.earningsPerShare = earningsPerShare;
    }

    public void setKgv(double kgv) {
        this.kgv = kgv;
    }

    public void setKuv(double kuv) {
        this.kuv = kuv;
    }



    public void setYear(String year) {
        this.year = year;
    }

}
