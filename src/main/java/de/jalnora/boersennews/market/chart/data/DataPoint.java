/*
 * A plain mutable holder for one drawable point: the unparsed time string, the value and the four
 * OHLC doubles, all set through setters. getDate runs the string through TimeParser on every call
 * and returns null when that yields no DateTime, so callers must handle such points themselves.
 * hashCode covers all six fields, including the raw time string. As a result, the same instant
 * written in two different ways hashes differently.
 */
package de.jalnora.boersennews.market.chart.data;

import com.galdato.serenity4.converter.TimeParser;

import java.util.Date;
import java.util.Objects;

/**
 * One drawable chart point: the raw time string, the value and the open, high, low and close of
 * its quote.
 */
public class DataPoint {

    String time;

    double value;

    double open;

    double high;

    double low;

    double close;

    public String getTime() {
        return time;
    }

    /**
     * The time parsed, or null when it cannot be parsed.
     */
    public Date getDate() {
        // Parsing happens on every call and nothing is cached, so a later setTime is seen by the
        // next getDate.
        org.joda.time.DateTime dateTime = TimeParser.get().dateTime(time);
        return dateTime != null ? dateTime.toDate() : null;
    }

    public double getValue() {
        return value;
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

    @Override
    public int hashCode() {
        return Objects.hash(time, value, open, high, low, close);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValue(double value) {
        this.value = value;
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
