/*
 * Names the three point layouts a series can report: Xy, Xyy and Ohlc.
 */
package com.ixvevio.charting.model.dataSeries;

/**
 * The shape of the points a data series holds.
 */
public enum DataSeriesType {
    Xy, Xyy, Ohlc
}
