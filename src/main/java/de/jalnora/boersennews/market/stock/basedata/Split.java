/*
 * Stock split entry from Moshi JSON with a date string, a type string and a numeric factor. It is
 * parcelable through Parceler.
 */
package de.jalnora.boersennews.market.stock.basedata;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class Split {

    String date;
    /**
     * A JSON null factor becomes 0.0 instead of failing the parse.
     */
    @FallbackOnNull(fallbackDouble = 0.0)
    double factor;
    String type;

    public String getDate() {
        return date;
    }

    public double getFactor() {
        return factor;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, date, factor);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public void setType(String type) {
        this.type = type;
    }
}
