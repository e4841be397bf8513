/*
 * Callback that receives the interval a user taps in ChartIntervalView.
 */
package de.jalnora.boersennews.market.chart.interval;

public interface OnIntervalSelectListener {
    void onIntervalSelect(ChartInterval chartInterval);
}
