/*
 * Extends the Xy view with a second Y column, read through getSecondaryYValues.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;

/**
 * The columns of an Xyy series: X, Y and a second Y.
 */
public interface IXyyDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXyDataSeriesValues<TX, TY> {
    ISciList<TY> getSecondaryYValues();
}
