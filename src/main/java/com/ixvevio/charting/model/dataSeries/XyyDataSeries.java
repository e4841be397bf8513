/*
 * Keeps one X column and two Y columns of equal length: yValues, and y1Values returned as the
 * secondary Y. Both append forms add to all three columns inside the write lock and notify
 * observers with DATA_CHANGED once the lock is released.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;

import java.util.Iterator;

/**
 * A series of points with one X and two Y values each, e.g. a band between two lines.
 */
public class XyyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IXyyDataSeriesValues<TX, TY> {
    protected final ISciList<TY> yValues;
    protected final ISciList<TY> y1Values;

    public XyyDataSeries(Class<TX> xType, Class<TY> yType) {
        super(xType, yType);
        yValues = createYColumn();
        y1Values = createYColumn();
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Xyy;
    }

    @Override
    public final ISciList<TY> getYValues() {
        return yValues;
    }

    @Override
    public final ISciList<TY> getSecondaryYValues() {
        return y1Values;
    }

    public void append(TX x, TY y, TY y1) {
        // The finally block frees the lock even if an add throws, so a failed append cannot leave
        // the series locked.
        getLock().lockWrite();
        try {
            xValues.add(x);
            yValues.add(y);
            y1Values.add(y1);
        } finally {
            getLock().unlockWrite();
        }
        notifyObservers(DATA_CHANGED);
    }

    /**
     * Appends points in order until one of the lists runs out.
     */
    public void append(Iterable<TX> x, Iterable<TY> y, Iterable<TY> y1) {
        getLock().lockWrite();
        try {
            final Iterator<TX> xs = x.iterator();
            final Iterator<TY> ys = y.iterator();
            final Iterator<TY> y1s = y1.iterator();
            // Ends at the shortest of the three inputs: X and Y with four values each but y1 with
            // two gives two points.
            while (xs.hasNext() && ys.hasNext() && y1s.hasNext()) {
                xValues.add(xs.next());
                yValues.add(ys.next());
                y1Values.add(y1s.next());
            }
        } finally {
            getLock().unlockWrite();
        }
        notifyObservers(DATA_CHANGED);
    }
}
