/*
 * One chart point read from JSON: the quote value comes from actQuote, with null becoming 0, and
 * the time stays the raw actTime string, which Chart parses later. hashCode covers both fields and
 * feeds the hashes in Chart and ChartDiff.
 */
package de.jalnora.boersennews.market.chart;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class ChartQuote {

    @FallbackOnNull(fallbackDouble = 0)
    @Json(name ="actQuote")
    double quote;

    @Json(name ="actTime")
    String time;

    public double getQuote() {
        return quote;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        return Objects.hash(quote, time);
    }

    public void setQuote(double quote) {
        this.quote = quote;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
