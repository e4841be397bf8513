/*
 * Joins the typed series contract with the four OHLC columns and adds appending a single bar.
 */
package com.ixvevio.charting.model.dataSeries;

/**
 * An OHLC series that takes one bar at a time.
 */
public interface IOhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries<TX, TY>, IOhlcDataSeriesValues<TX, TY> {
    void append(TX x, TY open, TY high, TY low, TY close);
}
