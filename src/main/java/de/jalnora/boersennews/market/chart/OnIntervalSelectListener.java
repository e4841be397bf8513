/*
 * Callback through which a chosen chart interval is passed on.
 */
package de.jalnora.boersennews.market.chart;

public interface OnIntervalSelectListener {
	void onIntervalSelect(ChartInterval chartInterval);
}
