/*
 * Exposes the five columns of an OHLC series and the classes of their values, so code that reads
 * bars needs no knowledge of the concrete series class.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.ISciList;

/**
 * The columns of an OHLC series: X with open, high, low and close.
 */
public interface IOhlcDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataDistributionProvider {
    Class<TX> getXType();

    Class<TY> getYType();

    ISciList<TX> getXValues();

    ISciList<TY> getOpenValues();

    ISciList<TY> getHighValues();

    ISciList<TY> getLowValues();

    ISciList<TY> getCloseValues();
}
