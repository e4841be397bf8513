/*
 * Holds chart data points in list order and derives from them the first and last times, the
 * extreme values, the span in whole years and achartengine time series. The series carry either
 * each point's own value or one constant value over the same dates.
 */
package de.jalnora.boersennews.market.chart;

import com.galdato.serenity4.converter.TimeParser;

import java.util.ArrayList;

import org.achartengine.model.TimeSeries;
import org.joda.time.DateTime;
import org.joda.time.Years;

/**
 * List of chart data points
 */
public class DataPointList extends ArrayList<DataPoint> {

	/**
	 * Parses the first element's time, or returns null when the list is empty, so callers must
	 * check for emptiness before using the result.
	 */
	public DateTime getFirstTime() {
		if (!isEmpty()) {
			return TimeParser.dateTime(get(0).getTime());
		} else {
			return null;
		}
	}

	public DateTime getLastTime() {
		if (!isEmpty()) {
			return TimeParser.dateTime(get(size() - 1).getTime());
		} else {
			return null;
		}
	}

	public double getMax() {
		// Seeding with the first value rather than zero lets an all-negative list report its real
		// maximum; an empty list yields 0.
		double max = isEmpty() ? 0 : get(0).getValue();
		for (DataPoint point : this) {
			if (point.getValue() > max) {
				max = point.getValue();
			}
		}
		return max;
	}

	public double getMin() {
		// Same seeding as getMax, so an all-positive list reports its real minimum.
		double min = isEmpty() ? 0 : get(0).getValue();
		for (DataPoint point : this) {
			if (point.getValue() < min) {
				min = point.getValue();
			}
		}
		return min;
	}

	public TimeSeries getTimeSeries(String name) {
		TimeSeries timeSeries = new TimeSeries(name);
		for (DataPoint dataPoint : this) {
			timeSeries.add(dataPoint.getDate(), dataPoint.getValue());
		}
		return timeSeries;
	}

    public int getYearsBetween() {
        if (!isEmpty()) {
	    	// Counts whole years only, on local dates: a span of two years and eleven months gives
	    	// 2.
	    	return Years.yearsBetween(TimeParser.dateTime(get(0).getTime())
					.toLocalDate(), TimeParser.dateTime(get(size() - 1).getTime())
							.toLocalDate()).getYears();
        }
        return 0;
    }

	/**
	 * Pairs every point's date with the same value, giving a horizontal line across the data's
	 * time range.
	 */
	public TimeSeries getTimeSeries(String name, double value) {
		TimeSeries timeSeries = new TimeSeries(name);
		for (DataPoint dataPoint : this) {
			timeSeries.add(dataPoint.getDate(), value);
		}
		return timeSeries;
	}
}
