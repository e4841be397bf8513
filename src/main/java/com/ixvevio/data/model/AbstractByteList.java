/*
 * Adapts a primitive byte array to List<Byte>. The public List methods check indexes, convert
 * between Byte and byte, and then call the abstract item methods, which subclasses implement to
 * store, shift and count items. Min, max and range queries scan getItem over the first itemCount
 * slots, and writeToParcel writes the count followed by each value as a double.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Base of the lists of byte values (as Byte): the backing array, its used length and the
 * change counter, with the List view over them. Subclasses store and move the items.
 */
public abstract class AbstractByteList extends AbstractList<Byte> implements ISciListByte {
    /**
     * The array may be longer than itemCount; only its first itemCount slots are list items.
     */
    protected byte[] items;
    protected int itemCount;
    protected int changeCount;

    protected AbstractByteList(int capacity) {
        items = createArray(capacity);
    }

    protected final byte[] createArray(int size) {
        return new byte[size];
    }

    public final byte[] getBackingArray() {
        return items;
    }

    protected abstract byte getItem(int index);

    protected abstract byte setItem(int index, byte value);

    protected abstract boolean addItem(byte value);

    protected abstract boolean insertItem(int index, byte value);

    protected abstract boolean addItems(byte[] values, int count);

    protected abstract boolean insertItems(int index, byte[] values, int count);

    protected abstract void removeItems(int startIndex, int count);

    private static Byte box(byte v) {
        return v;
    }

    private static byte unbox(Byte o) {
        return (byte) o;
    }

    private static byte[] toArray(Collection<? extends Byte> values) {
        final byte[] array = new byte[values.size()];
        int i = 0;
        for (Byte value : values) {
            array[i++] = unbox(value);
        }
        return array;
    }

    /**
     * size is exclusive; the insert methods pass itemCount + 1 so that index == size() is accepted
     * as an append position.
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
    public Byte get(int index) {
        // Bounds are checked before the abstract accessors run, so subclasses only receive indexes
        // from 0 to itemCount - 1.
        checkIndex(index, itemCount);
        return box(getItem(index));
    }

    @Override
    public Byte set(int index, Byte value) {
        checkIndex(index, itemCount);
        // Unboxing a null Byte throws NullPointerException before setItem runs.
        return box(setItem(index, unbox(value)));
    }

    @Override
    public boolean add(Byte value) {
        return addItem(unbox(value));
    }

    @Override
    public void add(int index, Byte value) {
        checkIndex(index, itemCount + 1);
        insertItem(index, unbox(value));
    }

    @Override
    public boolean addAll(Collection<? extends Byte> values) {
        // The whole collection is converted first, so a null element stops the call before
        // anything is added; an empty collection returns false without calling addItems.
        final byte[] array = toArray(values);
        return array.length > 0 && addItems(array, array.length);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Byte> values) {
        checkIndex(index, itemCount + 1);
        final byte[] array = toArray(values);
        return array.length > 0 && insertItems(index, array, array.length);
    }

    @Override
    public boolean appendValues(Iterable<Byte> values) {
        boolean changed = false;
        for (Byte value : values) {
            // Adds one element at a time; the result is true if any single addItem reported a
            // change.
            changed |= addItem(unbox(value));
        }
        return changed;
    }

    @Override
    public Byte remove(int index) {
        checkIndex(index, itemCount);
        // The value is read before removal because removeItems shifts the next item into this
        // slot.
        final byte value = getItem(index);
        removeItems(index, 1);
        return box(value);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // AbstractList.clear and subList clearing pass a half-open range, so removeRange(2, 5)
        // removes three items starting at index 2.
        removeItems(fromIndex, toIndex - fromIndex);
    }

    @Override
    public byte[] asByteArray() {
        // Returns the live array, not a copy; slots at or past size() are not list items.
        return items;
    }

    @Override
    public Byte findMin() {
        if (itemCount == 0) {
            return null;
        }
        byte min = getItem(0);
        for (int i = 1; i < itemCount; i++) {
            final byte v = getItem(i);
            if (v < min) min = v;
        }
        return box(min);
    }

    @Override
    public Byte findMax() {
        if (itemCount == 0) {
            return null;
        }
        byte max = getItem(0);
        for (int i = 1; i < itemCount; i++) {
            final byte v = getItem(i);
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
        // startIndex is clamped to 0 and the loop stops at itemCount, so for [5, 2, 9] with
        // indexes 1 to 10 it scans 2 and 9, giving min 2 and max 9.
        for (int i = Math.max(startIndex, 0); i <= endIndex && i < itemCount; i++) {
            final double v = getItem(i);
            if (v < min) min = v;
            if (v > max) max = v;
        }
        // No index was scanned, so the range is left unchanged.
        if (min > max) {
            return;
        }
        // Merges with a range that is already defined: an existing 0..4 and a scanned 2..9 become
        // 0..9.
        if (expand && range.isDefined()) {
            min = Math.min(min, range.getMinValue());
            max = Math.max(max, range.getMaxValue());
        }
        range.setMinMaxDouble(min, max);
    }

    @Override
    public void getRange(IRange range) {
        // With no items endIndex is -1, so the range keeps its previous value.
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
        // A reader must take the int count first and then read that many doubles.
        dest.writeInt(itemCount);
        for (int i = 0; i < itemCount; i++) {
            dest.writeDouble(getItem(i));
        }
    }
}
