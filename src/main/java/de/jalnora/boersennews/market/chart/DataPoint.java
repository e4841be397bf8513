/*
 * Stores a point's time as the unparsed string together with its value, and both can change
 * through setters. getDate parses the string again on every call through TimeParser and converts
 * the Joda DateTime to a java.util.Date.
 */
package de.jalnora.boersennews.market.chart;

import com.galdato.serenity4.converter.TimeParser;

import java.util.Date;

/**
 * One chart point of Chart: the raw time string and its value.
 */
public class DataPoint {

    String time;

    double value;

    public String getTime() {
        return time;
    }

    /**
     * The time parsed, or null when it cannot be parsed.
     */
    public Date getDate() {
        org.joda.time.DateTime dateTime = TimeParser.get().dateTime(time);
        return dateTime != null ? dateTime.toDate() : null;
    }

    public double getValue() {
        return value;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
