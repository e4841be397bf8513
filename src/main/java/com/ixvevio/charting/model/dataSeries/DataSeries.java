/*
 * Keeps one X list and any number of Y lists that subclasses add through createYColumn, all
 * guarded by one read-write lock. Writers such as clear take the write lock and tell registered
 * observers only after releasing it; range queries take the read lock and scan the columns as
 * doubles. calculateRangeForCoordinates first turns the calculator's visible X bounds into an
 * index range with updateCoordinates, then takes the Y range over those indexes only. getCount and
 * the other simple getters read without the lock.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.model.SciListFactory;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.data.numerics.math.IMath;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the data series: the X column, the Y columns of the subclass, the lock that guards
 * them, the observers told of each change and the ranges computed over the values.
 */
public abstract class DataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IDataSeries<TX, TY> {
    protected final Class<TX> xType;
    protected final Class<TY> yType;
    protected final ISmartList<TX> xValues;
    /**
     * Filled by createYColumn in call order; yRange scans every column, so a column added later
     * counts in the next range query.
     */
    private final List<ISciList<TY>> yColumns = new ArrayList<>();
    private final IMath<TX> xMath;
    private final IMath<TY> yMath;
    /**
     * One lock for X and all Y columns, so a reader never sees them out of step during clear.
     */
    private final IReadWriteLock lock = new ReadWriteLock();
    /**
     * Guarded by synchronizing on the list itself, separately from the data lock.
     */
    private final ArrayList<IDataSeriesObserver> observers = new ArrayList<>();
    private String seriesName;

    protected DataSeries(Class<TX> xType, Class<TY> yType) {
        this.xType = xType;
        this.yType = yType;
        this.xValues = SciListFactory.createSmartList(xType, 0);
        this.xMath = GenericMathFactory.getMath(xType);
        this.yMath = GenericMathFactory.getMath(yType);
    }

    /** Adds a Y column; subclasses call this once per column from their constructor. */
    protected final ISciList<TY> createYColumn() {
        final ISciList<TY> column = SciListFactory.createList(yType, 0);
        yColumns.add(column);
        return column;
    }

    @Override
    public final Class<TX> getXType() {
        return xType;
    }

    @Override
    public final Class<TY> getYType() {
        return yType;
    }

    @Override
    public final IMath<TX> getXMath() {
        return xMath;
    }

    @Override
    public final IMath<TY> getYMath() {
        return yMath;
    }

    @Override
    public final ISciList<TX> getXValues() {
        return xValues;
    }

    @Override
    public final String getSeriesName() {
        return seriesName;
    }

    @Override
    public final void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public final int getCount() {
        return xValues.size();
    }

    @Override
    public final boolean hasData() {
        return getCount() > 0;
    }

    @Override
    public final IReadWriteLock getLock() {
        return lock;
    }

    @Override
    public final boolean isSorted() {
        return xValues.isSorted();
    }

    @Override
    public final boolean isEvenlySpaced() {
        return xValues.isEvenlySpaced();
    }

    @Override
    public final void clear() {
        // All columns are emptied under one write lock, so readers see either all old values or
        // none.
        lock.lockWrite();
        try {
            xValues.clear();
            for (ISciList<TY> column : yColumns) {
                column.clear();
            }
        } finally {
            lock.unlockWrite();
        }
        // Observers are called with the lock already released.
        notifyObservers(DATA_CLEARED);
    }

    @Override
    public final void addObserver(IDataSeriesObserver observer) {
        synchronized (observers) {
            // Adding the same observer twice keeps one entry, so it is told of each change once.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    @Override
    public final void removeObserver(IDataSeriesObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    protected final void notifyObservers(int updateFlags) {
        final IDataSeriesObserver[] current;
        synchronized (observers) {
            // Copies the list under the monitor and calls outside it, so a callback may add or
            // remove observers; a removal takes effect from the next notification.
            current = observers.toArray(new IDataSeriesObserver[0]);
        }
        for (IDataSeriesObserver observer : current) {
            observer.onDataSeriesChanged(this, updateFlags);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final IRange<TX> getXRange() {
        // Created before locking; getRange fills it in place while the read lock is held.
        final IRange<TX> range = RangeFactory.create(xType);
        lock.lockRead();
        try {
            xValues.getRange(range);
        } finally {
            lock.unlockRead();
        }
        return range;
    }

    @Override
    public final IRange<TY> getYRange() {
        lock.lockRead();
        try {
            // With no points this asks for indexes 0 to -1, so no value is read and the range
            // stays as created.
            return yRange(0, getCount() - 1, false);
        } finally {
            lock.unlockRead();
        }
    }

    @Override
    public final IRange<TY> calculateRangeForCoordinates(ICoordinateCalculator xCalculator, boolean getPositiveRange) {
        // -1, -1 is what updateCoordinates leaves for an empty series, which then gives an empty Y
        // range.
        final IndexRange indexRange = new IndexRange(-1, -1);
        lock.lockRead();
        try {
            // updateCoordinates takes no lock itself; here it runs under the read lock taken
            // above.
            updateCoordinates(indexRange, xCalculator);
            return yRange(indexRange.getMin(), indexRange.getMax(), getPositiveRange);
        } finally {
            lock.unlockRead();
        }
    }

    /**
     * The smallest and largest Y of all columns between the indexes (both included), leaving out
     * NaN and, with positiveOnly, values not above zero. Without any value the range stays as
     * RangeFactory creates it.
     */
    @SuppressWarnings("unchecked")
    private IRange<TY> yRange(int startIndex, int endIndex, boolean positiveOnly) {
        final IRange<TY> range = RangeFactory.create(yType);
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        for (ISciList<TY> column : yColumns) {
            // Each column stops at its own size, e.g. columns [1, NaN, 3] and [-2, 5] over 0..1
            // give -2..5, or 1..5 with positiveOnly.
            for (int i = Math.max(startIndex, 0); i <= endIndex && i < column.size(); i++) {
                // Values are read through Number, so every Y value must be a Number.
                final double value = ((Number) column.get(i)).doubleValue();
                if (Double.isNaN(value) || (positiveOnly && value <= 0)) {
                    continue;
                }
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        // Min is still +Infinity and max -Infinity when nothing passed the filter, so the range is
        // left unset.
        if (min <= max) {
            range.setMinMaxDouble(min, max);
        }
        return range;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void updateCoordinates(IndexRange indexRange, ICoordinateCalculator xCalculator) {
        final int count = getCount();
        if (count == 0) {
            indexRange.setMinMax(-1, -1);
            return;
        }
        // One point either side of the visible range is kept so lines run out to the edges.
        int start = xValues.findIndex((Comparable) xMath.fromDouble(xCalculator.getMin()), SearchMode.RoundDown);
        int end = xValues.findIndex((Comparable) xMath.fromDouble(xCalculator.getMax()), SearchMode.RoundUp);
        // A negative index is replaced by 0 or the last index, e.g. with 10 points both misses
        // give 0..9.
        if (start < 0) start = 0;
        if (end < 0) end = count - 1;
        indexRange.setMinMax(start, end);
    }
}
