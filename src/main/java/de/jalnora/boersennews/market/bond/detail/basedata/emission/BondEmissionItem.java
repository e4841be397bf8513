/*
 * Serializable holder for a bond's emission data, filled by BondEmissionItemBuilder and read by
 * the emission cell's view binder.
 */
package de.jalnora.boersennews.market.bond.detail.basedata.emission;

import de.jalnora.boersennews.market.MarketItem;

import java.io.Serializable;

public class BondEmissionItem implements Serializable {

    MarketItem marketItem;

    /**
     * Boxed, so the builder can store the NaN that optDouble returns for a missing price; the
     * binder formats the value with two decimals.
     */
    Double priceEmission;

    /**
     * Kept as the raw string from the response; the view binder converts it to a display date.
     */
    String emissionDatetime;

    Double emissionVolume;

    String issuerName;

    public MarketItem getMarketItem() {
        return marketItem;
    }

    public void setMarketItem(MarketItem marketItem) {
        this.marketItem = marketItem;
    }

    public Double getPriceEmission() {
        return priceEmission;
    }

    public void setPriceEmission(Double priceEmission) {
        this.priceEmission = priceEmission;
    }

    public String getEmissionDatetime() {
        return emissionDatetime;
    }

    public void setEmissionDatetime(String emissionDatetime) {
        this.emissionDatetime = emissionDatetime;
    }

    public Double getEmissionVolume() {
        return emissionVolume;
    }

    public void setEmissionVolume(Double emissionVolume) {
        this.emissionVolume = emissionVolume;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

}
