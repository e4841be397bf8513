/*
 * Supplies the default ordered set of chart intervals, from one day up to the maximum range.
 */
package de.jalnora.boersennews.market.chart.interval;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartIntervalList extends ArrayList<ChartInterval> implements Serializable {
    /**
     * The order added here is the order of the buttons on screen and the order setNextInterval
     * steps through, so the first entry becomes the initially selected interval.
     */
    public static final ChartIntervalList createDefault() {
        ChartIntervalList list = new ChartIntervalList();
        list.add(new ChartInterval(ChartInterval.INTERVAL_1D));
        list.add(new ChartInterval(ChartInterval.INTERVAL_1W));
        list.add(new ChartInterval(ChartInterval.INTERVAL_1M));
        list.add(new ChartInterval(ChartInterval.INTERVAL_3M));
        list.add(new ChartInterval(ChartInterval.INTERVAL_6M));
        list.add(new ChartInterval(ChartInterval.INTERVAL_1Y));
        list.add(new ChartInterval(ChartInterval.INTERVAL_3Y));
        list.add(new ChartInterval(ChartInterval.INTERVAL_5Y));
        list.add(new ChartInterval(ChartInterval.INTERVAL_MAX));
        return list;
    }
}
