/*
 * Callback for chart touches: the touched point's time and value while touching, then a release.
 */
package de.jalnora.boersennews.market.chart.touch;

import java.util.Date;

public interface OnChartTouchListener {
    void onChartTouch(Date time, double value);

    void onChartTouchRelease();
}
