/*
 * Gathers the members that do not depend on TX or TY, so observers and locks can handle any series
 * through one type; the two flag constants are what observers receive in updateFlags.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.utility.IReadWriteLock;

/**
 * What every data series has, whatever its value types: a name, a count, a lock and observers.
 */
public interface IDataSeriesCore {
    /** updateFlags of a change that added or replaced values. */
    int DATA_CHANGED = 1;
    /** updateFlags of a change that removed all values. */
    int DATA_CLEARED = 2;

    String getSeriesName();

    void setSeriesName(String seriesName);

    DataSeriesType getDataSeriesType();

    int getCount();

    boolean hasData();

    IReadWriteLock getLock();

    void clear();

    void addObserver(IDataSeriesObserver observer);

    void removeObserver(IDataSeriesObserver observer);
}
