/*
 * Declares the typed side of a data series: the X and Y value classes, their math helpers, the X
 * column and the ranges that axes need. Implementations also carry the untyped core members and a
 * data distribution, so one object serves both generic and typed callers.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.math.IMath;

/**
 * A data series with X values of type TX and one or more Y columns of type TY.
 */
public interface IDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeriesCore, IDataDistributionProvider {
    /**
     * Runtime class of the X values, since the generic TX is erased at run time.
     */
    Class<TX> getXType();

    Class<TY> getYType();

    IMath<TX> getXMath();

    IMath<TY> getYMath();

    ISciList<TX> getXValues();

    /** The range of all X values. */
    IRange<TX> getXRange();

    /** The range of all Y values (of all Y columns). */
    IRange<TY> getYRange();

    /**
     * The range of the Y values of the points whose X lies in the visible range of xCalculator;
     * with getPositiveRange only values above zero count.
     */
    IRange<TY> calculateRangeForCoordinates(ICoordinateCalculator xCalculator, boolean getPositiveRange);

    /** Sets indexRange to the first and last index of the points in the visible X range. */
    void updateCoordinates(IndexRange indexRange, ICoordinateCalculator xCalculator);
}
