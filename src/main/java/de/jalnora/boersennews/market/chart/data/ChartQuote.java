/*
 * Extends the plain market.chart.ChartQuote with open, high, low and close doubles, each with a
 * getter and a setter. The fields are package-private so the Parcelable in this package writes
 * them directly. hashCode mixes the parent's hash with the four values, so in the usual case two
 * quotes that differ only in OHLC hash differently.
 */
package de.jalnora.boersennews.market.chart.data;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * One chart quote of ChartData: the value and time of market.chart.ChartQuote plus the open,
 * high, low and close that the OHLC and candle charts draw.
 */
@Parcel
public class ChartQuote extends de.jalnora.boersennews.market.chart.ChartQuote {

    double open;

    double high;

    double low;

    double close;

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), open, high, low, close);
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setClose(double close) {
        this.close = close;
    }

}
