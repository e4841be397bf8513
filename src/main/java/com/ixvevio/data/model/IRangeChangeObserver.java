/*
 * RangeBase passes changeKind 0 for both ends, 1 for max and 2 for min.
 */
package com.ixvevio.data.model;

public interface IRangeChangeObserver<T extends Comparable<T>>
{
    void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int changeKind);
}
