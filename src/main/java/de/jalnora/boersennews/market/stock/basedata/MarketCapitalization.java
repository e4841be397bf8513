/*
 * Holds a company's market value with its currency. It is filled from JSON by Moshi, with a null
 * value falling back to 0.0, and it is carried through parcels by the generated
 * MarketCapitalization$$Parcelable.
 */
package de.jalnora.boersennews.market.stock.basedata;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * Market value of a company in the given currency.
 */
@Parcel
public class MarketCapitalization {

    String currency;

    /**
     * A JSON null becomes 0.0 here instead of failing the parse.
     */
    @FallbackOnNull(fallbackDouble = 0.0)
    double value;

    public String getCurrency() {
        return currency;
    }

    public double getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // The double is boxed and hashed by value, so two instances with equal currency and value,
        // for example EUR and 1.5E9, hash alike.
        return Objects.hash(currency, value);
    }

}
