/*
 * Holds fund market data as five lists of instruments, one per category; the getters turn a
 * missing list into an empty one, so callers can iterate and check isEmpty without null checks.
 */
package de.jalnora.boersennews.market.fund;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class FundOverview
{
    List<Instrument> stockFunds;

    public List<Instrument> getEtf()
    {
        // The empty list is created anew on each call and is not stored, so adding to it does not
        // change the overview; the setter is the way to store a list.
        return etf == null ? new ArrayList<>() : etf;
    }

    public List<Instrument> getMixedFunds()
    {
        return mixedFunds == null ? new ArrayList<>() : mixedFunds;
    }

    public List<Instrument> getMoneyMarketFunds()
    {
        return moneyMarketFunds == null ? new ArrayList<>() : moneyMarketFunds;
    }

    public List<Instrument> getPensionFunds()
    {
        return pensionFunds == null ? new ArrayList<>() : pensionFunds;
    }

    public List<Instrument> getStockFunds()
    {
        return stockFunds == null ? new ArrayList<>() : stockFunds;
    }

    @Override
    public int hashCode()
    {
        // Hashes the raw fields, so a null list and an empty list give different hashes even
        // though the getters return the same thing for both.
        return Objects.hash(stockFunds, moneyMarketFunds, mixedFunds, pensionFunds, etf);
    }

    List<Instrument> moneyMarketFunds;
    List<Instrument> mixedFunds;
    List<Instrument> pensionFunds;
    List<Instrument> etf;
    public void setEtf(List<Instrument> etf)
    {
        this.etf = etf;
    }

    public void setMixedFunds(List<Instrument> mixedFunds)
    {
        this.mixedFunds = mixedFunds;
    }

    public void setMoneyMarketFunds(List<Instrument> moneyMarketFunds)
    {
        this.moneyMarketFunds = moneyMarketFunds;
    }

    public void setPensionFunds(List<Instrument> pensionFunds)
    {
        this.pensionFunds = pensionFunds;
    }

    public void setStockFunds(List<Instrument> stockFunds)
    {
        this.stockFunds = stockFunds;
    }
}
