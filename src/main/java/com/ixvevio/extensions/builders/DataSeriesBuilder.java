/*
 * Builders that create an XY or XYY data series for the given x and y value classes at
 * construction, and return that same series from build. They set nothing else; the constructors
 * are package-private, so instances come from the entry builder's newXyDataSeries and
 * newXyyDataSeries.
 */
package com.ixvevio.extensions.builders;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.model.dataSeries.XyyDataSeries;

/**
 * Builders for the data series types.
 */
public final class DataSeriesBuilder {

    private DataSeriesBuilder() {
    }

    public static class XyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> {
        private final XyDataSeries<TX, TY> dataSeries;

        XyDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            dataSeries = new XyDataSeries<>(xType, yType);
        }

        public XyDataSeries<TX, TY> build() {
            return dataSeries;
        }
    }

    public static class XyyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> {
        private final XyyDataSeries<TX, TY> dataSeries;

        XyyDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            dataSeries = new XyyDataSeries<>(xType, yType);
        }

        public XyyDataSeries<TX, TY> build() {
            return dataSeries;
        }
    }
}
