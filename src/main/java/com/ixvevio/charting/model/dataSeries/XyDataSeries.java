/*
 * Holds points as an X column from the base class and one Y column, both grown together under the
 * series write lock; each append call ends with a single DATA_CHANGED notification.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;

import java.util.Iterator;

/**
 * A series of points with one X and one Y value each.
 */
public class XyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IXyDataSeriesValues<TX, TY> {
    protected final ISciList<TY> yValues;

    public XyDataSeries(Class<TX> xType, Class<TY> yType) {
        super(xType, yType);
        yValues = createYColumn();
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Xy;
    }

    @Override
    public final ISciList<TY> getYValues() {
        return yValues;
    }

    public void append(TX x, TY y) {
        getLock().lockWrite();
        try {
            xValues.add(x);
            yValues.add(y);
        } finally {
            getLock().unlockWrite();
        }
        notifyObservers(DATA_CHANGED);
    }

    /**
     * Appends pairs in order until either list runs out.
     */
    public void append(Iterable<TX> x, Iterable<TY> y) {
        getLock().lockWrite();
        try {
            final Iterator<TX> xs = x.iterator();
            final Iterator<TY> ys = y.iterator();
            // Stops at the shorter input: with three X values and two Y values only two points are
            // added and the third X is never read.
            while (xs.hasNext() && ys.hasNext()) {
                xValues.add(xs.next());
                yValues.add(ys.next());
            }
        } finally {
            getLock().unlockWrite();
        }
        // One notification for the whole batch, sent after the lock is released.
        notifyObservers(DATA_CHANGED);
    }
}
