/*
 * Holds one portfolio's positions and summary figures as read from JSON by Moshi, with keys
 * renamed through @Json and null numbers replaced by 0 through @FallbackOnNull. Getters for the
 * list and the user return a fresh empty object instead of null, so callers can iterate or
 * dereference without checks. The current value decides the penny mode, which sets both the number
 * of displayed digits and the smallest quote thresholds. Position lookups and the instrument list
 * are built by walking the positions on each call.
 */
package de.jalnora.boersennews.market.portfolio;

import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.portfolio.position.PortfolioPosition;
import de.jalnora.boersennews.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Portfolio implements Identifiable, Serializable {

    public static final String CURRENCY = "EUR";

    int id;

    @Json(name = "instrumentList")
    List<PortfolioPosition> positionList;

    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "investAmount")
    double investedValue;

    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "perfRel")
    double relativePerformance;

    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "perfAbs")
    double absolutePerformance;

    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "value")
    double currentValue;

    @FallbackOnNull(fallbackInt = 0)
    int totalCount;

    User user;

    public Portfolio() {
        //empty constructor
    }

    public double getAbsolutePerformance() {
        return absolutePerformance;
    }

    /**
     * Returns the count of the first position whose instrument id and quote currency both match. A
     * null currency or no match gives 0, e.g. asking for "USD" when the position is quoted in EUR.
     */
    public int getCount(int instrumentId, String currency) {
        if (currency != null) {
            for (PortfolioPosition position : getPositionList()) {
                if (position.getInstrument().getId() == instrumentId && currency.equals(position.getInstrument().getQuote().getCurrency())) {
                    return position.getCount();
                }
            }
        }
        return 0;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public int getDigits() {
        // Example: current value 0.5 gives 4 digits; 0, negative values or exactly 1.0 give 2.
        return isPenny() ? 4 : 2;
    }

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * With performance requested, this writes each position's performance into the 1d fields of
     * its instrument's quote. The instruments are the ones held by the positions, so the change
     * stays visible through getPositionList as well.
     */
    public List<Instrument> getInstrumentList(boolean withPerformance) {
        List<Instrument> instrumentList = new ArrayList<>();

        for (PortfolioPosition position : getPositionList()) {
            Instrument instrument = position.getInstrument();

            if (withPerformance) {
                instrument.getQuote().setPerformanceAbsolute1d(position.getAbsolutePerformance());
                instrument.getQuote().setPerformanceRelative1d(position.getRelativePerformance());
            }

            instrumentList.add(instrument);
        }

        return instrumentList;
    }

    public double getInvestedValue() {
        return investedValue;
    }

    public double getMaxNegativeQuote() {
        // Both thresholds are half a unit of the last digit from getDigits: 0.005 for 2 digits,
        // 0.00005 for 4.
        return isPenny() ? -0.00005 : -0.005;
    }

    public double getMinPositiveQuote() {
        return isPenny() ? 0.00005 : 0.005;
    }

    public List<PortfolioPosition> getPositionList() {
        // A null list yields a new empty list on every call, so anything added to that result is
        // not stored on the portfolio.
        return positionList == null ? new ArrayList<>() : positionList;
    }

    public double getRelativePerformance() {
        return relativePerformance;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public User getUser() {
        // As with the position list, a missing user yields a new, unstored User each time.
        return user == null ? new User() : user;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, positionList, investedValue, relativePerformance, absolutePerformance
                , currentValue, totalCount, user);
    }

    protected boolean isPenny() {
        // Both bounds are exclusive, so a value of 0, as when JSON had null, is never penny.
        return getCurrentValue() > 0 && getCurrentValue() < 1;
    }

    public void setAbsolutePerformance(double absolutePerformance) {
        this.absolutePerformance = absolutePerformance;
    }

    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvestedValue(double investedValue) {
        this.investedValue = investedValue;
    }

    public void setPositionList(List<PortfolioPosition> positionList) {
        this.positionList = positionList;
    }

    public void setRelativePerformance(double relativePerformance) {
        this.relativePerformance = relativePerformance;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCurrency() {
        // Always EUR, whatever currency the positions' quotes carry.
        return CURRENCY;
    }
}
