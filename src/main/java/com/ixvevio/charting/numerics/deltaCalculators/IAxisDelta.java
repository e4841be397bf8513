/*
 * Read-only pair of axis steps: minor via getMin, major via getMax.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

public interface IAxisDelta<T extends Comparable<T>> {
    Comparable getMin();
    Comparable getMax();
}
