package de.jalnora.boersennews.market.chart;

/**
 * Interface for chartable items.
 */
public interface Chartable {

    /**
     * Gives the request that is used to load chart data for this item.
     */
    ChartRequestItem getChartRequest();

}
