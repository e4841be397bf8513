/*
 * A list of chart points with helpers that read values or parse times at either end and scan for
 * extremes. Each helper returns 0 or null on an empty list instead of throwing.
 */
package de.jalnora.boersennews.market.chart.data;

import com.galdato.serenity4.converter.TimeParser;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Years;

public class DataPointList extends ArrayList<DataPoint> {

    public double getFirst() {
        return size() > 0 ? get(0).getValue() : 0;
    }

    public DateTime getFirstTime() {
        return !isEmpty() ? TimeParser.get().dateTime(get(0).getTime()) : null;
    }

    /**
     * Sums the hashes of at most the first MIN_VALUES points as a cheap fingerprint of the list's
     * start. A shorter list just adds fewer terms.
     */
    public int getFirstValuesHash() {
        int hash = 0;

        for(int index = 0; index < ChartData.MIN_VALUES; index++) {
            if(size() > index) {
                hash += get(index).hashCode();
            }
        }

        return hash;
    }

    public double getLast() {
        return size() > 0 ? get(size() - 1).getValue() : 0;
    }

    public DateTime getLastTime() {
        return !isEmpty() ? TimeParser.get().dateTime(get(size() - 1).getTime()) : null;
    }

    public double getMax() {
        // Seeding with the first value lets all-negative or all-equal values work; an empty list
        // gives 0.
        double result = isEmpty() ? 0 : get(0).getValue();

        for(DataPoint dataPoint : this) {
            if(dataPoint.getValue() > result) {
                result = dataPoint.getValue();
            }
        }

        return result;
    }

    public double getMin() {
        double result = isEmpty() ? 0 : get(0).getValue();

        for(DataPoint dataPoint : this) {
            if(dataPoint.getValue() < result) {
                result = dataPoint.getValue();
            }
        }

        return result;
    }

    public int getYearsBetween() {
        if (!isEmpty()) {
            TimeParser timeParser = TimeParser.get();
            // Counts whole years between the first and last dates, rounded down, so a span one day
            // short of two years gives 1. Both times must parse.
            return Years.yearsBetween(timeParser.dateTime(get(0).getTime()).toLocalDate(), timeParser.dateTime(get(size() - 1).getTime()).toLocalDate()).getYears();
        }
        return 0;
    }

}
