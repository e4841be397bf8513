/*
 * Holds a stock's key figures as per-year lists (turnover, earnings, dividends, ratios and more)
 * plus a currency, and answers lookups for a single year. Every per-year getter funnels into
 * getKeyDataValue, which scans the given list for a matching year and returns 0 when the list or
 * the year is missing. The figures read through getDebtToEquityRatio, getDividendYield,
 * getEquityRatio, getReturnOnCapital and getReturnOnTotalCapital are divided by 100 on the way
 * out. The two getYearList variants take their years from kgvList alone and fall back to the
 * current calendar year. The @Parcel annotation lets StockKeyData$$Parcelable read and write its
 * fields directly.
 */
package de.jalnora.boersennews.market.stock.keydata;

import de.jalnora.boersennews.market.fact.KeyData;
import de.jalnora.boersennews.market.fact.KeyDataList;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Calendar;

import org.parceler.Parcel;

@Parcel
public class StockKeyData {

    KeyDataList cashFlowList;

    String currency;

    KeyDataList debtToEquityRatioList;

    KeyDataList dividendPerShareList;

    KeyDataList dividendYieldList;

    KeyDataList earningsBeforeTaxList;

    KeyDataList earningsPerShareList;

    KeyDataList ebitDaList;

    KeyDataList ebitList;

    KeyDataList equityRatioRelList;

    KeyDataList kgvList;

    KeyDataList kuvList;

    KeyDataList payoutList;

    KeyDataList returnOnCapitalList;

    KeyDataList returnOnTotalCapitalList;

    KeyDataList taxesList;

    KeyDataList turnoverList;

    public double getCashFlow(int year) {
        return getKeyDataValue(cashFlowList, year);
    }

    public KeyDataList getCashFlowList() {
        return cashFlowList;
    }

    public String getCurrency() {
        // A missing currency is reported as "EUR"; the field itself stays null, and hashCode and
        // the parcel wrapper use that raw value.
        return currency == null ? "EUR" : currency;
    }

    public double getDebtToEquityRatio(int year) {
        // A stored 150 comes back as 1.5; the divided value for a missing year is still 0.
        return getKeyDataValue(debtToEquityRatioList, year) / 100;
    }

    public KeyDataList getDebtToEquityRatioList() {
        return debtToEquityRatioList;
    }

    public int getDefaultYear() {
        // Uses the device's default calendar and time zone, so the result can differ from the year
        // of the data.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public double getDividendPerShare(int year) {
        return getKeyDataValue(dividendPerShareList, year);
    }

    public KeyDataList getDividendPerShareList() {
        return dividendPerShareList;
    }

    public double getDividendYield(int year) {
        return getKeyDataValue(dividendYieldList, year) / 100;
    }

    public KeyDataList getDividendYieldList() {
        return dividendYieldList;
    }

    public double getEarningsBeforeTax(int year) {
        return getKeyDataValue(earningsBeforeTaxList, year);
    }

    public KeyDataList getEarningsBeforeTaxList() {
        return earningsBeforeTaxList;
    }

    public double getEarningsPerShare(int year) {
        return getKeyDataValue(earningsPerShareList, year);
    }

    public KeyDataList getEarningsPerShareList() {
        return earningsPerShareList;
    }

    public double getEbit(int year) {
        return getKeyDataValue(ebitList, year);
    }

    public double getEbitDa(int year) {
        return getKeyDataValue(ebitDaList, year);
    }

    public KeyDataList getEbitDaList() {
        return ebitDaList;
    }

    public KeyDataList getEbitList() {
        return ebitList;
    }

    public double getEquityRatio(int year) {
        return getKeyDataValue(equityRatioRelList, year) / 100;
    }

    public KeyDataList getEquityRatioRelList() {
        return equityRatioRelList;
    }

    /**
     * Linear scan: the first entry whose year matches wins, so with duplicate years later entries
     * are ignored. A null list is treated as empty. A return of 0 cannot be told apart from a
     * stored value of 0.
     */
    protected double getKeyDataValue(KeyDataList keyDataList, int year) {
        if (keyDataList == null) {
            keyDataList = new KeyDataList();
        }

        for (KeyData keyData : keyDataList.getKeyDataList()) {
            if (keyData.getYear() == year) {
                return keyData.getValue();
            }
        }
        return 0;
    }

    public double getKgv(int year) {
        return getKeyDataValue(kgvList, year);
    }

    public KeyDataList getKgvList() {
        return kgvList;
    }

    public double getKuv(int year) {
        return getKeyDataValue(kuvList, year);
    }

    public KeyDataList getKuvList() {
        return kuvList;
    }

    public double getPayout(int year) {
        return getKeyDataValue(payoutList, year);
    }

    public KeyDataList getPayoutList() {
        return payoutList;
    }

    public double getReturnOnCapital(int year) {
        return getKeyDataValue(returnOnCapitalList, year) / 100;
    }

    public KeyDataList getReturnOnCapitalList() {
        return returnOnCapitalList;
    }

    public double getReturnOnTotalCapital(int year) {
        return getKeyDataValue(returnOnTotalCapitalList, year) / 100;
    }

    public KeyDataList getReturnOnTotalCapitalList() {
        return returnOnTotalCapitalList;
    }

    public double getTaxes(int year) {
        return getKeyDataValue(taxesList, year);
    }

    public KeyDataList getTaxesList() {
        return taxesList;
    }

    public double getTurnover(int year) {
        return getKeyDataValue(turnoverList, year);
    }

    public KeyDataList getTurnoverList() {
        return turnoverList;
    }

    /**
     * Years appear in the order of kgvList entries, with duplicates dropped, so [2021, 2022, 2021]
     * gives [2021, 2022]. Years present only in other lists are not included, and an empty or null
     * kgvList yields just the current year.
     */
    public ArrayList<Integer> getYearList() {
        ArrayList<Integer> yearList = new ArrayList();

        KeyDataList keyDataList = kgvList ==null ? new KeyDataList() : kgvList;

        for (KeyData keyData : keyDataList.getKeyDataList()) {
            if (!yearList.contains(keyData.getYear())) {
                yearList.add(keyData.getYear());
            }
        }
        if (yearList.isEmpty()) {
            yearList.add(getDefaultYear());
        }
        return yearList;
    }

    @Override
    public int hashCode() {
        // Every one of the 17 fields goes into the hash, with currency taken raw rather than
        // through the "EUR" fallback of getCurrency.
        return Objects.hash(currency, earningsPerShareList, kgvList, kuvList, dividendPerShareList, dividendYieldList,
                turnoverList, earningsBeforeTaxList, taxesList, ebitList, ebitDaList, cashFlowList, payoutList,
                equityRatioRelList, debtToEquityRatioList, returnOnCapitalList, returnOnTotalCapitalList);
    }

    public void setCashFlowList(KeyDataList cashFlowList) {
        this.cashFlowList = cashFlowList;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDebtToEquityRatioList(KeyDataList debtToEquityRatioList) {
        this.debtToEquityRatioList = debtToEquityRatioList;
    }

    public void setDividendPerShareList(KeyDataList dividendPerShareList) {
        this.dividendPerShareList = dividendPerShareList;
    }

    public void setDividendYieldList(KeyDataList dividendYieldList) {
        this.dividendYieldList = dividendYieldList;
    }

    public void setEarningsBeforeTaxList(KeyDataList earningsBeforeTaxList) {
        this.earningsBeforeTaxList = earningsBeforeTaxList;
    }

    public void setEarningsPerShareList(KeyDataList earningsPerShareList) {
        this.earningsPerShareList = earningsPerShareList;
    }

    public void setEbitDaList(KeyDataList ebitDaList) {
        this.ebitDaList = ebitDaList;
    }

    public void setEbitList(KeyDataList ebitList) {
        this.ebitList = ebitList;
    }

    public void setEquityRatioRelList(KeyDataList equityRatioRelList) {
        this.equityRatioRelList = equityRatioRelList;
    }

    public void setKgvList(KeyDataList kgvList) {
        this.kgvList = kgvList;
    }

    public void setKuvList(KeyDataList kuvList) {
        this.kuvList = kuvList;
    }

    public void setPayoutList(KeyDataList payoutList) {
        this.payoutList = payoutList;
    }

    public void setReturnOnCapitalList(KeyDataList returnOnCapitalList) {
        this.returnOnCapitalList = returnOnCapitalList;
    }

    public void setReturnOnTotalCapitalList(KeyDataList returnOnTotalCapitalList) {
        this.returnOnTotalCapitalList = returnOnTotalCapitalList;
    }

    public void setTaxesList(KeyDataList taxesList) {
        this.taxesList = taxesList;
    }

    public void setTurnoverList(KeyDataList turnoverList) {
        this.turnoverList = turnoverList;
    }

    /**
     * Takes up to amount entries from the end of kgvList. With years [2019, 2020, 2021, 2022,
     * 2023] and amount 3: index 4 puts 2023 at the front, index 3 puts 2022 in front of it, index
     * 2 gives [2021, 2022, 2023].
     */
    public ArrayList<Integer> getYearList(int amount) {
        ArrayList<Integer> yearList = new ArrayList();

        KeyDataList keyDataList = kgvList ==null ? new KeyDataList() : kgvList;

        // walks back from the newest entry, so the years end up in ascending order
        for (int i = 1; i <= amount; i++) {
            // When amount exceeds the list size, idx turns negative and those passes are skipped,
            // so a 2-entry list with amount 5 yields only 2 years.
            int idx = keyDataList.getKeyDataList().size() - i;

            if (idx >= 0 && keyDataList.getKeyDataList().size() > idx) {
                KeyData keyData = keyDataList.getKeyDataList().get(idx);

                // A repeated year is skipped, so the result can hold fewer than amount years.
                if (!yearList.contains(keyData.getYear())) {
                    yearList.add(0, keyData.getYear());
                }
            }
        }

        // An amount of 0 or less, or an empty kgvList, leaves the list empty, and the current year
        // is returned instead.
        if (yearList.isEmpty()) {
            yearList.add(getDefaultYear());
        }
        return yearList;
    }
}
