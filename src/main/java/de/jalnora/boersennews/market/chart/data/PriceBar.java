/*
 * An immutable bar of date, open, high, low, close and volume, all fixed in the constructor; rsi
 * in MovingAverage reads only the close through getClose. The Date is stored as it was passed in,
 * so a caller that later changes that Date object also changes the bar's date.
 */
package de.jalnora.boersennews.market.chart.data;

import java.util.Date;

/**
 * Open, high, low and close of one chart point with its date and volume, as the RSI reads it.
 */
public class PriceBar {

    final Date date;

    final double open;

    final double high;

    final double low;

    final double close;

    final long volume;

    public PriceBar(Date date, double open, double high, double low, double close, long volume) {
        this.date = date;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }

    public Date getDate() {
        return date;
    }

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

    public long getVolume() {
        return volume;
    }

}
