/*
 * Common contract for market instruments in lists and details: short name, API link, instrument
 * type, and the current quote with its unit, time, decimals and relative performance. It extends
 * Serializable, which fits ModelBuilder.buildModel returning a Serializable model.
 */
package de.jalnora.boersennews.market;

import java.io.Serializable;

public interface MarketItem extends Serializable {

    public String getShortName();

    public void setShortName(String shortName);

    public String getActQuoteTime();

    public String getApiLink();

    public void setApiLink(String detailLink);

    public String getInstrumentType();

    public void setInstrumentType(String instrumentType);

    public void setActQuote(Double actQuote);

    public Double getActQuote();

    public void setRelativePerformance(Double relativePerformance);

    public Double getRelativePerformance();

    public void setActQuoteUnit(String actQuoteUnit);

    public String getActQuoteUnit();

    public int getQuoteDecimals();

}
