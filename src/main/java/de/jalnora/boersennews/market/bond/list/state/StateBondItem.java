/*
 * Holds one government bond row: country, currency, return and maturity date, exposed through its
 * own getters and through the MarketItem interface. The interface properties are aliases. Short
 * name maps to country, relative performance and current quote both map to the return, and the
 * quote unit maps to currency, so setting one alias changes the others. The API link, instrument
 * type and quote time are not stored: their getters return null and their setters do nothing.
 */
package de.jalnora.boersennews.market.bond.list.state;

import de.jalnora.boersennews.market.MarketItem;

import java.io.Serializable;

public class StateBondItem implements Serializable, MarketItem {

    String country;
    String currency;
    Double bondReturn;
    String maturityDate;

    @Override
    public int getQuoteDecimals() {
        // A return below 1 gets four decimals and any other value gets two; for example, 0.85
        // shows four places and 2.5 shows two. Unboxing throws NullPointerException when
        // bondReturn is null, while NaN fails the comparison and gets two.
        return bondReturn < 1 ? 4 : 2;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getBondReturn() {
        return bondReturn;
    }

    public void setBondReturn(Double bondReturn) {
        this.bondReturn = bondReturn;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    @Override
    public String getShortName() {
        return country;
    }

    @Override
    public void setShortName(String shortName) {
        this.country = shortName;
    }

    @Override
    public Double getRelativePerformance() {
        return bondReturn;
    }

    @Override
    public void setRelativePerformance(Double relativePerformance) {
        this.bondReturn = relativePerformance;
    }

    @Override
    public Double getActQuote() {
        return bondReturn;
    }

    @Override
    public void setActQuote(Double actQuote) {
        this.bondReturn = actQuote;
    }

    @Override
    public String getActQuoteUnit() {
        return currency;
    }

    @Override
    public void setActQuoteUnit(String actQuoteUnit) {
        this.currency = actQuoteUnit;
    }

    @Override
    public String getActQuoteTime() {
        return null;
    }

    @Override
    public String getApiLink() {
        return null;
    }

    @Override
    public void setApiLink(String apiLink) {
    }

    @Override
    public String getInstrumentType() {
        return null;
    }

    @Override
    public void setInstrumentType(String instrumentType) {

    }
}
