/*
 * A serializable list of chart intervals.
 */
package de.jalnora.boersennews.market.chart;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartIntervalList
        extends ArrayList<ChartInterval>
        implements Serializable {

    /**
     * Builds the eight intervals from shortest to longest, with the intraday interval first and
     * the historical intervals after it, so position in the list follows interval length.
     */
    public static final ChartIntervalList createDefault() {
        ChartIntervalList list = new ChartIntervalList();
        list.add(new ChartInterval("1d")); // Intraday
        list.add(new ChartInterval("1w")); // Historical
        list.add(new ChartInterval("1m")); // Historical
        list.add(new ChartInterval("3m")); // Historical
        list.add(new ChartInterval("6m")); // Historical
        list.add(new ChartInterval("1y")); // Historical
        list.add(new ChartInterval("3y")); // Historical
        list.add(new ChartInterval("5y")); // Historical
        return list;
    }

}
