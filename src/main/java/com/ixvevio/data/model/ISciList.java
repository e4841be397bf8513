/*
 * Describes a Parcelable list of comparable values that can find its min and max, fill ranges from
 * all or part of its data, and append batches.
 */
package com.ixvevio.data.model;

import android.os.Parcelable;

import java.util.List;

public interface ISciList<T extends Comparable<T>> extends
        Parcelable,
        IDoubleValuesProvider,
        List<T>
{
    T findMin();

    T findMax();

    void getRange(IRange range);

    void getIndexRange(int xLowerBound, int xUpperBound, IRange destination);

    void updateIndexRange(int startIndex, int endIndex, IRange destination);

    boolean appendValues(Iterable<T> values);
}
