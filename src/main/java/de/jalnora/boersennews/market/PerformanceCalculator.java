/*
 * Computes price performance against a base value and pushes it into a relative and an absolute
 * performance view. The dispatching updateViews uses chart data when it holds enough values,
 * comparing its last data point with the chart's performance base. Otherwise it lets the views
 * read the instrument directly.
 */
package de.jalnora.boersennews.market;

import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.view.market.AbsolutePerformanceView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;

public class PerformanceCalculator {

    public double getAbsolutePerformance(double baseValue, double value) {
        return value - baseValue;
    }

    /**
     * Holds no state, so each call returns a fresh, interchangeable instance.
     */
    public static PerformanceCalculator get() {
        return new PerformanceCalculator();
    }

    public double getRelativePerformance(double baseValue, double value) {
        // Percent change, e.g. base 80 and value 100 give 20 / 80 * 100 = 25.0; a base of 0 yields
        // an infinite or NaN result under double arithmetic.
        return (value - baseValue) / baseValue * 100.0;
    }

    public void updateViews(Instrument instrument, ChartData chartData, RelativePerformanceView relativeView, AbsolutePerformanceView absoluteView) {
        if (chartData != null && chartData.hasEnoughValues()) {
            updateViews(chartData, relativeView,absoluteView);
        } else {
            updateViews(instrument, relativeView, absoluteView);
        }
    }

    public void updateViews(Instrument instrument, RelativePerformanceView relativeView, AbsolutePerformanceView absoluteView) {
        relativeView.update(instrument);
        absoluteView.update(instrument);
    }

    public void updateViews(ChartData chartData, RelativePerformanceView relativeView, AbsolutePerformanceView absoluteView) {
        if (chartData != null) {
            Instrument instrument = chartData.getInstrument();
            double baseValue = chartData.getPerformanceBaseValue();
            double value = chartData.getDataPointList().getLast();

            relativeView.update(getRelativePerformance(baseValue, value));
            absoluteView.update(instrument, getAbsolutePerformance(baseValue, value));
        }
    }

    /**
     * Same as the chart-data overload but with a caller-supplied value in place of the last data
     * point.
     */
    public void updateViews(ChartData chartData, double value, RelativePerformanceView relativeView, AbsolutePerformanceView absoluteView) {
        if (chartData != null) {
            double baseValue = chartData.getPerformanceBaseValue();

            relativeView.update(getRelativePerformance(baseValue, value));
            absoluteView.update(chartData.getInstrument(), getAbsolutePerformance(baseValue, value));
        }
    }
}
