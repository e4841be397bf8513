/*
 * One derivative row of the list, filled from JSON and read by the item view holder. Numeric
 * fields fall back to 0 when the JSON holds null, so a missing figure shows as zero instead of
 * failing the parse. The open-end flag is kept as a number but exposed as a boolean.
 */
package de.jalnora.boersennews.market.derivative.list;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.Objects;

public class DerivativeItem {
    String isin;
    String name;
    String maturity;

    /**
     * A primitive double cannot take null, so FallbackOnNull substitutes 0 for a JSON null.
     */
    @FallbackOnNull(fallbackDouble = 0)
    double leverage;

    @FallbackOnNull(fallbackDouble = 0)
    double participationFactor;

    @FallbackOnNull(fallbackDouble = 0)
    double kobarrier;

    @FallbackOnNull(fallbackDouble = 0)
    double pRatio;

    @FallbackOnNull(fallbackDouble = 0)
    double baseprice;

    /**
     * This field has no fallback, and any value other than 1, including 0, reads as not open end.
     */
    int isOpenEnd;
    @FallbackOnNull(fallbackInt = 0)
    int instrumentId;

    public double getBaseprice() {
        return baseprice;
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    public String getIsin() {
        return isin;
    }

    public double getKobarrier() {
        return kobarrier;
    }

    public double getLeverage() {
        return leverage;
    }

    public String getMaturity() {
        return maturity;
    }

    public String getName() {
        return name;
    }

    public double getParticipationFactor() {
        return participationFactor;
    }

    public double getpRatio() {
        return pRatio;
    }

    @Override
    public int hashCode() {
        // The raw flag is hashed, so items with flags 0 and 2 hash differently even though both
        // read as not open end.
        return Objects.hash(instrumentId, isin, name, leverage, participationFactor, kobarrier, pRatio, baseprice, maturity, isOpenEnd);
    }

    public boolean isOpenEnd() {
        // the flag is stored as a number, 1 meaning open end
        return isOpenEnd == 1;
    }

    public void setBaseprice(double baseprice) {
        this.baseprice = baseprice;
    }

    public void setInstrumentId(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setKobarrier(double kobarrier) {
        this.kobarrier = kobarrier;
    }

    public void setLeverage(double leverage) {
        this.leverage = leverage;
    }

    public void setMaturity(String maturity) {
        this.maturity = maturity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticipationFactor(double participationFactor) {
        this.participationFactor = participationFactor;
    }

    public void setpRatio(double pRatio) {
        this.pRatio = pRatio;
    }
}
