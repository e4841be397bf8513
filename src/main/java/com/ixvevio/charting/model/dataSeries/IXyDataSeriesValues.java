/*
 * Exposes the X and Y columns and their value classes, letting render code read an Xy series
 * without the full series interface.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.ISciList;

/**
 * The X and Y columns of an Xy series, as render code reads them.
 */
public interface IXyDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataDistributionProvider {
    Class<TX> getXType();

    Class<TY> getYType();

    ISciList<TX> getXValues();

    ISciList<TY> getYValues();
}
