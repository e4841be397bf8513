/*
 * Holds the four state-bond sections of the market response. Each getter returns a fresh empty
 * list when its field is null, so callers can iterate without null checks. Items added to that
 * returned list are not stored. hashCode uses the raw fields, so a null list and an empty list
 * hash differently.
 */
package de.jalnora.boersennews.market.statebond;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class StateBondOverview {

    List<StateBond> bestSales;
    List<StateBond> fiveYears;
    List<StateBond> tenYears;
    List<StateBond> twoYears;

    public List<StateBond> getBestSales() {
        return bestSales == null ? new ArrayList() : bestSales;
    }

    public List<StateBond> getFiveYears() {
        return fiveYears == null ? new ArrayList() : fiveYears;
    }

    public List<StateBond> getTenYears() {
        return tenYears == null ? new ArrayList() : tenYears;
    }

    public List<StateBond> getTwoYears() {
        return twoYears == null ? new ArrayList() : twoYears;
    }

    @Override
    public int hashCode() {
        return Objects.hash(twoYears, fiveYears, tenYears, bestSales);
    }

    public void setBestSales(List<StateBond> bestSales) {
        this.bestSales = bestSales;
    }

    public void setFiveYears(List<StateBond> fiveYears) {
        this.fiveYears = fiveYears;
    }

    public void setTenYears(List<StateBond> tenYears) {
        this.tenYears = tenYears;
    }

    public void setTwoYears(List<StateBond> twoYears) {
        this.twoYears = twoYears;
    }
}
