/*
 * Holds one bond's base data as Moshi decodes it from JSON. BondBaseDataFragment reads it through
 * the getters and turns each value into one row of its list. Fields marked @Json take their value
 * from a JSON key with a different name. Numeric fields marked @FallbackOnNull become 0 when the
 * JSON value is null, so the decode does not fail. String fields have no fallback and stay null
 * when their key is absent or null.
 */
package de.jalnora.boersennews.market.bond.basedata;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class BondBaseData {

    /**
     * Filled from the JSON key emissionDatetime and kept as the raw string; the fragment parses it
     * only when it displays it.
     */
    @Json(name = "emissionDatetime")
    String emissionDate;
    /**
     * A null priceEmission decodes to 0.0, so the screen shows 0 instead of the whole response
     * failing to parse.
     */
    @FallbackOnNull(fallbackDouble = 0)
    @Json(name = "priceEmission")
    double emissionQuote;
    /**
     * A null emission volume becomes 0 pieces.
     */
    @FallbackOnNull(fallbackLong = 0)
    long emissionVolume;
    String isin;
    String issuer;
    String issuerType;

    /**
     * Raw maturity string from the JSON key maturity; it is parsed and shown as a date only in the
     * fragment.
     */
    @Json(name = "maturity")
    String maturityDate;
    @FallbackOnNull(fallbackDouble = 0)
    double nominalValue;

    /**
     * Filled from the JSON key typeName.
     */
    @Json(name = "typeName")
    String type;

    String wkn;

    public String getEmissionDate() {
        return emissionDate;
    }

    public double getEmissionQuote() {
        return emissionQuote;
    }

    public long getEmissionVolume() {
        return emissionVolume;
    }

    public String getIsin() {
        return isin;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getIssuerType() {
        return issuerType;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public double getNominalValue() {
        return nominalValue;
    }

    public String getType() {
        return type;
    }

    public String getWkn() {
        return wkn;
    }

    @Override
    public int hashCode() {
        return Objects.hash(wkn, isin, type, issuer, issuerType, nominalValue, maturityDate, emissionDate, emissionDate, emissionVolume);
    }

    public void setEmissionDate(String emissionDate) {
        this.emissionDate = emissionDate;
    }

    public void setEmissionQuote(double emissionQuote) {
        this.emissionQuote = emissionQuote;
    }

    public void setEmissionVolume(long emissionVolume) {
        this.emissionVolume = emissionVolume;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setIssuerType(String issuerType) {
        this.issuerType = issuerType;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public void setNominalValue(double nominalValue) {
        this.nominalValue = nominalValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWkn(String wkn) {
        this.wkn = wkn;
    }

}
