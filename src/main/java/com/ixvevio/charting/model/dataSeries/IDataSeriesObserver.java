/*
 * Receives the changed series and its update flags, such as DATA_CHANGED or DATA_CLEARED.
 */
package com.ixvevio.charting.model.dataSeries;

/**
 * Told when the values of a data series it observes change.
 */
public interface IDataSeriesObserver {
    void onDataSeriesChanged(IDataSeriesCore dataSeries, int updateFlags);
}
