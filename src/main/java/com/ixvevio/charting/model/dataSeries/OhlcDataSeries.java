/*
 * Stores price bars as five parallel columns: the X column from the base class and four Y columns
 * made by createYColumn. Each append adds one entry to every column inside the write lock and then
 * notifies observers with DATA_CHANGED.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;

/**
 * A series of price bars: X with open, high, low and close.
 */
public class OhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IOhlcDataSeries<TX, TY> {
    private final ISciList<TY> openValues;
    private final ISciList<TY> highValues;
    private final ISciList<TY> lowValues;
    private final ISciList<TY> closeValues;

    public OhlcDataSeries(Class<TX> xType, Class<TY> yType) {
        super(xType, yType);
        openValues = createYColumn();
        highValues = createYColumn();
        lowValues = createYColumn();
        closeValues = createYColumn();
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Ohlc;
    }

    @Override
    public final ISciList<TY> getOpenValues() {
        return openValues;
    }

    @Override
    public final ISciList<TY> getHighValues() {
        return highValues;
    }

    @Override
    public final ISciList<TY> getLowValues() {
        return lowValues;
    }

    @Override
    public final ISciList<TY> getCloseValues() {
        return closeValues;
    }

    @Override
    public void append(TX x, TY open, TY high, TY low, TY close) {
        // All five adds share one write-locked section, so the columns grow together and readers
        // that take the lock never see a bar with only some of its prices; the finally releases
        // the lock even if an add throws.
        getLock().lockWrite();
        try {
            xValues.add(x);
            openValues.add(open);
            highValues.add(high);
            lowValues.add(low);
            closeValues.add(close);
        } finally {
            getLock().unlockWrite();
        }
        // Observers are called only after the lock has been released.
        notifyObservers(DATA_CHANGED);
    }
}
