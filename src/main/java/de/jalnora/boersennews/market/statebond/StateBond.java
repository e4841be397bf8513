/*
 * Moshi-parsed state-bond entry that adds a currency and a yield-to-maturity value with its
 * timestamp to the fields inherited from Bond.
 */
package de.jalnora.boersennews.market.statebond;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.bond.Bond;

import java.util.Objects;

public class StateBond extends Bond {

    String currency;

    /**
     * A JSON null here becomes 0.0 through the fallback adapter instead of failing the parse.
     */
    @FallbackOnNull(fallbackDouble = 0.0)
    double maturityYield;

    /**
     * Bound to the JSON key datetimeYieldToMaturity, so the Java field can be renamed without
     * breaking parsing.
     */
    @Json(name = "datetimeYieldToMaturity")
    String maturityYieldTime;

    public String getCurrency() {
        return currency;
    }

    public double getMaturityYield() {
        return maturityYield;
    }

    public String getMaturityYieldTime() {
        return maturityYieldTime;
    }

    @Override
    public int hashCode() {
        // Mixes in the superclass hash, so two entries that differ only in inherited Bond fields
        // still hash differently.
        return Objects.hash(super.hashCode(), maturityYield, maturityYieldTime, currency);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMaturityYield(double maturityYield) {
        this.maturityYield = maturityYield;
    }

    public void setMaturityYieldTime(String maturityYieldTime) {
        this.maturityYieldTime = maturityYieldTime;
    }
}
