/*
 * Share-holder entry from Moshi JSON, parcelable through Parceler, with a name and a percentage
 * stake.
 */
package de.jalnora.boersennews.market.stock.basedata;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class ShareHolder {

    /**
     * Bound to the JSON key shareHolder.
     */
    @Json(name = "shareHolder")
    String name;

    @FallbackOnNull(fallbackDouble = 0.0)
    double percentage;

    public String getName() {
        return name;
    }

    public double getPercentage() {
        // Returns a fraction, not percent: a stored 25.0 gives 0.25. The setter takes the raw
        // percent value.
        return percentage / 100.0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, percentage);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }
}
