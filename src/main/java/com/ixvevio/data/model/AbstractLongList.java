/*
 * Keeps long values in a primitive array and presents them as a java.util.List of Long, boxing on
 * each read and unboxing on each write. Each List operation checks its index here and then passes
 * the raw long to one of the abstract item methods, so a subclass decides where values sit in the
 * array and how it grows. The min/max searches and the range helpers all read through getItem.
 * writeToParcel stores the count and then each value in index order.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Base of the lists of long values (as Long): the backing array, its used length and the
 * change counter, with the List view over them. Subclasses store and move the items.
 */
public abstract class AbstractLongList extends AbstractList<Long> implements ISciListLong {
    /**
     * Its length is the capacity and can exceed itemCount; which slots hold items is up to the
     * subclass.
     */
    protected long[] items;
    /**
     * The count that size() reports; every index check in this class is made against it.
     */
    protected int itemCount;
    protected int changeCount;

    protected AbstractLongList(int capacity) {
        items = createArray(capacity);
    }

    protected final long[] createArray(int size) {
        return new long[size];
    }

    public final long[] getBackingArray() {
        return items;
    }

    protected abstract long getItem(int index);

    protected abstract long setItem(int index, long value);

    protected abstract boolean addItem(long value);

    protected abstract boolean insertItem(int index, long value);

    protected abstract boolean addItems(long[] values, int count);

    protected abstract boolean insertItems(int index, long[] values, int count);

    protected abstract void removeItems(int startIndex, int count);

    /**
     * Autoboxing reuses cached Long objects only for -128 to 127, so callers should compare
     * returned values with equals, not ==.
     */
    private static Long box(long v) {
        return v;
    }

    /**
     * Unboxing a null Long throws NullPointerException, so add, set and addAll fail on null before
     * the subclass sees a value.
     */
    private static long unbox(Long o) {
        return (long) o;
    }

    private static long[] toArray(Collection<? extends Long> values) {
        final long[] array = new long[values.size()];
        int i = 0;
        for (Long value : values) {
            array[i++] = unbox(value);
        }
        return array;
    }

    /**
     * size is exclusive: reads and writes pass itemCount, inserts pass itemCount + 1 so that index
     * == itemCount, appending at the end, is accepted.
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
    public Long get(int index) {
        checkIndex(index, itemCount);
        return box(getItem(index));
    }

    @Override
    public Long set(int index, Long value) {
        checkIndex(index, itemCount);
        return box(setItem(index, unbox(value)));
    }

    @Override
    public boolean add(Long value) {
        return addItem(unbox(value));
    }

    @Override
    public void add(int index, Long value) {
        checkIndex(index, itemCount + 1);
        insertItem(index, unbox(value));
    }

    @Override
    public boolean addAll(Collection<? extends Long> values) {
        // An empty collection returns false without calling addItems.
        final long[] array = toArray(values);
        return array.length > 0 && addItems(array, array.length);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Long> values) {
        checkIndex(index, itemCount + 1);
        final long[] array = toArray(values);
        return array.length > 0 && insertItems(index, array, array.length);
    }

    @Override
    public boolean appendValues(Iterable<Long> values) {
        boolean changed = false;
        for (Long value : values) {
            // |= still calls addItem for every value; changed ends true if any one add reported a
            // change.
            changed |= addItem(unbox(value));
        }
        return changed;
    }

    @Override
    public Long remove(int index) {
        checkIndex(index, itemCount);
        // Taken before removeItems, since after the removal this index points at the next item.
        final long value = getItem(index);
        removeItems(index, 1);
        return box(value);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // Reached from clear() and subList(...).clear() of AbstractList; equal indexes give a
        // count of 0.
        removeItems(fromIndex, toIndex - fromIndex);
    }

    @Override
    public long[] asLongArray() {
        // The backing array itself, shared with getBackingArray; its length is the capacity, not
        // size().
        return items;
    }

    @Override
    public Long findMin() {
        // An empty list gives null instead of throwing.
        if (itemCount == 0) {
            return null;
        }
        long min = getItem(0);
        for (int i = 1; i < itemCount; i++) {
            final long v = getItem(i);
            if (v < min) min = v;
        }
        return box(min);
    }

    @Override
    public Long findMax() {
        if (itemCount == 0) {
            return null;
        }
        long max = getItem(0);
        for (int i = 1; i < itemCount; i++) {
            final long v = getItem(i);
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
        // The window is clamped to the items: with itemCount 3, startIndex -1 and endIndex 5 the
        // loop reads indexes 0 to 2.
        for (int i = Math.max(startIndex, 0); i <= endIndex && i < itemCount; i++) {
            final double v = getItem(i);
            if (v < min) min = v;
            if (v > max) max = v;
        }
        // min still above max means the window held no items, so the range keeps its old value.
        if (min > max) {
            return;
        }
        // In expand mode a defined range is only widened: an old range of 0..10 and items 4..12
        // give 0..12.
        if (expand && range.isDefined()) {
            min = Math.min(min, range.getMinValue());
            max = Math.max(max, range.getMaxValue());
        }
        range.setMinMaxDouble(min, max);
    }

    @Override
    public void getRange(IRange range) {
        // On an empty list endIndex is -1, nothing is read and the range stays as it was.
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Count first, then one long per item in index order; a reader calls readInt() and then
        // readLong() that many times.
        dest.writeInt(itemCount);
        for (int i = 0; i < itemCount; i++) {
            dest.writeLong(getItem(i));
        }
    }
}
