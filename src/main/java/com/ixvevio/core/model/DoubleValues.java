/*
 * Keeps doubles in one array plus a used count. Every insert calls ensureCapacity before copying,
 * and that method grows the array to at least twice its length. Remove and clear only shift items
 * or lower the count, so the array shrinks only through disposeItems.
 */
package com.ixvevio.core.model;

import java.util.Arrays;

/**
 * A growable array of primitive double values. The backing array may be longer than
 * {@link #size()}; callers that write into {@link #getItemsArray()} set the size first.
 */
public final class DoubleValues {
    /**
     * Slots from size up to items.length are not list items and may hold zeros or old values.
     */
    private double[] items;
    private int size;

    public DoubleValues() {
        this(0);
    }

    public DoubleValues(int capacity) {
        items = new double[capacity];
    }

    /**
     * Wraps the given array itself, not a copy, so writes through either side are shared until a
     * growth replaces items.
     */
    public DoubleValues(double[] values) {
        items = values;
        size = values.length;
    }

    public int size() {
        return size;
    }

    public double[] getItemsArray() {
        return items;
    }

    public double get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
        }
        return items[index];
    }

    public void set(int index, double value) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
        }
        items[index] = value;
    }

    /**
     * Slots between the old and new size keep what the array holds there: zero in fresh capacity,
     * or values left behind by clear or remove.
     */
    public void setSize(int size) {
        ensureCapacity(size);
        this.size = size;
    }

    public void add(double value) {
        ensureCapacity(size + 1);
        items[size++] = value;
    }

    public void add(int index, double value) {
        if (index > size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
        }
        ensureCapacity(size + 1);
        // Moves the tail one slot right to open index; for [1,2,3], add(1, 9) gives [1,9,2,3].
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public void add(double[] values) {
        add(values, 0, values.length);
    }

    public void add(double[] values, int startIndex, int count) {
        ensureCapacity(size + count);
        System.arraycopy(values, startIndex, items, size, count);
        size += count;
    }

    public void add(int index, double[] values, int count) {
        if (index > size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
        }
        ensureCapacity(size + count);
        System.arraycopy(items, index, items, index + count, size - index);
        System.arraycopy(values, 0, items, index, count);
        size += count;
    }

    public void remove(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
        }
        // Moves the tail left over index; the old last slot keeps its value but now lies outside
        // size.
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        size--;
    }

    public void clear() {
        size = 0;
    }

    public void disposeItems() {
        items = new double[0];
        size = 0;
    }

    private void ensureCapacity(int min) {
        if (items.length < min) {
            // Doubles the length, starting from 4 when empty, but never below min: length 4 with
            // min 5 gives 8, and with min 20 gives 20.
            int capacity = items.length == 0 ? 4 : items.length * 2;
            items = Arrays.copyOf(items, Math.max(capacity, min));
        }
    }
}
