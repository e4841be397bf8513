/*
 * Callback receiving the ChartItem of a chart the user clicked.
 */
package de.jalnora.boersennews.market.chart.detail;

import de.jalnora.boersennews.market.chart.ChartItem;

public interface OnChartClickListener {

    public void onChartClicked(ChartItem chart);

}
