/*
 * Builds axis labels by passing each double value to one shared ILabelFormatter, guarded by a
 * read-write lock. Formatting calls take the read lock, so several can run at once. refresh takes
 * the write lock while the formatter updates its patterns from the axis, then releases it before
 * the base class rebuilds the label list. That rebuild takes the read lock again through
 * fillLabels.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;

import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class FormatterLabelProviderBase<T extends IAxisCore> extends LabelProviderBase<T> {
    private final ILabelFormatter formatter;
    /**
     * Protects the formatter's pattern state. The lock is reentrant, so fillLabels can hold the
     * read lock while each format call inside it takes the lock again.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    protected FormatterLabelProviderBase(final Class axisType, final ILabelFormatter formatter) {
        super(axisType);
        this.formatter = formatter;
    }

    @Override
    public final CharSequence getLabel(Comparable dataValue) {
        return formatCursorLabel(ComparableUtil.toDouble(dataValue));
    }

    @Override
    public final CharSequence getCursorLabel(Comparable dataValue) {
        return formatLabel(ComparableUtil.toDouble(dataValue));
    }

    @Override
    protected void fillLabels(List targetList, DoubleValues tickValues) {
        int count = tickValues.size();
        double[] srcPtr = tickValues.getItemsArray();

        // One read lock spans the whole loop, so a concurrent refresh cannot change patterns
        // partway through a label list.
        lock.readLock().lock();

        try {
            for (int i = 0; i < count; i++) {
                targetList.add(formatCursorLabel(srcPtr[i]));
            }
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public CharSequence formatLabel(final double value){
        lock.readLock().lock();

        try {
            return formatter.formatLabel(value);
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public CharSequence formatCursorLabel(final double value){
        lock.readLock().lock();

        try {
            return formatter.formatCursorLabel(value);
        }
        finally {
            lock.readLock().unlock();
        }

    }

    @Override
    public void refresh() {
        // The write lock waits for in-flight formatting to finish and blocks new calls until the
        // patterns are updated.
        lock.writeLock().lock();

        try {
            formatter.updateFormat(axisCore);
        }
        finally {
            lock.writeLock().unlock();
        }

        // Runs after the write lock is released, because the rebuild calls fillLabels, which takes
        // the read lock once the new patterns are in place.
        super.refresh();
    }
}
