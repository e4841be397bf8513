// Stand-in for TimeSeries of AChartEngine (org.achartengine, not served here): a named series of
// values over time, kept in the order they are added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {

    private final String title;

    private final List<Double> x = new ArrayList<>();

    private final List<Double> y = new ArrayList<>();

    public TimeSeries(String title) {
        this.title = title;
    }

    public synchronized void add(Date date, double value) {
        x.add((double) date.getTime());
        y.add(value);
    }
}
