/*
 * Holds one year and its value, read from JSON by Moshi, where a null year or value falls back to
 * 0. KeyData$$Parcelable reads and writes the package-private fields directly.
 */
package de.jalnora.boersennews.market.fact;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class KeyData {
    @FallbackOnNull(fallbackInt = 0)
    int    year;
    @FallbackOnNull(fallbackDouble = 0)
    double value;

    public double getValue() {
        return value;
    }

    public int getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, value);
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
