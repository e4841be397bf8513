/*
 * Wraps a primitive double array as List<Double>. The List methods check bounds, box and unbox
 * values, and then forward to the abstract item operations that subclasses implement to store and
 * shift items. Search and range methods walk getItem through the first itemCount slots, and
 * parceling writes the count followed by each value.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Base of the lists of double values (as Double): the backing array, its used length and the
 * change counter, with the List view over them. Subclasses store and move the items.
 */
public abstract class AbstractDoubleList extends AbstractList<Double> implements ISciListDouble {
    /**
     * Capacity may exceed itemCount; entries past itemCount are not list items.
     */
    protected double[] items;
    protected int itemCount;
    protected int changeCount;

    protected AbstractDoubleList(int capacity) {
        items = createArray(capacity);
    }

    protected final double[] createArray(int size) {
        return new double[size];
    }

    public final double[] getBackingArray() {
        return items;
    }

    protected abstract double getItem(int index);

    protected abstract double setItem(int index, double value);

    protected abstract boolean addItem(double value);

    protected abstract boolean insertItem(int index, double value);

    protected abstract boolean addItems(double[] values, int count);

    protected abstract boolean insertItems(int index, double[] values, int count);

    protected abstract void removeItems(int startIndex, int count);

    private static Double box(double v) {
        return v;
    }

    private static double unbox(Double o) {
        return (double) o;
    }

    private static double[] toArray(Collection<? extends Double> values) {
        final double[] array = new double[values.size()];
        int i = 0;
        for (Double value : values) {
            array[i++] = unbox(value);
        }
        return array;
    }

    /**
     * The upper bound is exclusive; insertions pass itemCount + 1 so that index == size() appends.
     */
    private void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
        }
    }

    @Override
    public int size() {
        return itemCount;
    }

    @Override
    public Double get(int index) {
        // Checking the bound here means subclass getItem and setItem never receive an index
        // outside 0 to itemCount - 1.
        checkIndex(index, itemCount);
        return box(getItem(index));
    }

    @Override
    public Double set(int index, Double value) {
        checkIndex(index, itemCount);
        // A null Double throws NullPointerException on unboxing, before setItem runs.
        return box(setItem(index, unbox(value)));
    }

    @Override
    public boolean add(Double value) {
        return addItem(unbox(value));
    }

    @Override
    public void add(int index, Double value) {
        checkIndex(index, itemCount + 1);
        insertItem(index, unbox(value));
    }

    @Override
    public boolean addAll(Collection<? extends Double> values) {
        // The collection is unboxed in full before anything is inserted, so a null element leaves
        // the list unchanged; an empty collection gives false without calling addItems.
        final double[] array = toArray(values);
        return array.length > 0 && addItems(array, array.length);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Double> values) {
        checkIndex(index, itemCount + 1);
        final double[] array = toArray(values);
        return array.length > 0 && insertItems(index, array, array.length);
    }

    @Override
    public boolean appendValues(Iterable<Double> values) {
        boolean changed = false;
        for (Double value : values) {
            // Appends items one by one, and the result is true as soon as any addItem call
            // reported a change.
            changed |= addItem(unbox(value));
        }
        return changed;
    }

    @Override
    public Double remove(int index) {
        checkIndex(index, itemCount);
        // Read first, because removeItems moves the following item into this index.
        final double value = getItem(index);
        removeItems(index, 1);
        return box(value);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // The range is half-open, as AbstractList.clear and subList clearing expect, so
        // removeRange(1, 4) removes items 1, 2 and 3.
        removeItems(fromIndex, toIndex - fromIndex);
    }

    @Override
    public double[] asDoubleArray() {
        // Returns the live backing array, whose length can exceed size().
        return items;
    }

    @Override
    public Double findMin() {
        // Returns null for an empty list because there is no value to report.
        if (itemCount == 0) {
            return null;
        }
        double min = getItem(0);
        for (int i = 1; i < itemCount; i++) {
            final double v = getItem(i);
            if (v < min) min = v;
        }
        return box(min);
    }

    @Override
    public Double findMax() {
        if (itemCount == 0) {
            return null;
        }
        double max = getItem(0);
        for (int i = 1; i < itemCount; i++) {
            final double v = getItem(i);
            if (v > max) max = v;
        }
        return box(max);
    }

    /**
     * Sets range to the smallest and largest value between the indexes (both included); with
     * NaN values left out.
     */
    private void setMinMax(int startIndex, int endIndex, IRange range, boolean expand) {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        // A negative start is raised to 0 and the loop never passes itemCount; for [3.5, -1.0,
        // 8.0] with indexes -2 to 1 it scans 3.5 and -1.0, giving -1.0..3.5.
        for (int i = Math.max(startIndex, 0); i <= endIndex && i < itemCount; i++) {
            final double v = getItem(i);
            if (v < min) min = v;
            if (v > max) max = v;
        }
        // Nothing was scanned, or every scanned value was NaN, so the range is left alone.
        if (min > max) {
            return;
        }
        // Expanding keeps whatever a defined range already covers: an existing -5..2 with a
        // scanned -1..3.5 becomes -5..3.5.
        if (expand && range.isDefined()) {
            min = Math.min(min, range.getMinValue());
            max = Math.max(max, range.getMaxValue());
        }
        range.setMinMaxDouble(min, max);
    }

    @Override
    public void getRange(IRange range) {
        // An empty list gives endIndex -1, so the range is not touched.
        setMinMax(0, itemCount - 1, range, false);
    }

    @Override
    public void getIndexRange(int xLowerBound, int xUpperBound, IRange destination) {
        setMinMax(xLowerBound, xUpperBound, destination, false);
    }

    @Override
    public void updateIndexRange(int startIndex, int endIndex, IRange destination) {
        setMinMax(startIndex, endIndex, destination, true);
    }

    @Override
    public int describeContents() {
        // Zero indicates the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds the count first and then each value as a double, in index order.
        dest.writeInt(itemCount);
        for (int i = 0; i < itemCount; i++) {
            dest.writeDouble(getItem(i));
        }
    }
}
