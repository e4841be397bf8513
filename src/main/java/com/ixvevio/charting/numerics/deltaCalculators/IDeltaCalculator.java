package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * Interface for all classes that calculate minor and major deltas of Axis.
 *
 */
public interface IDeltaCalculator<T extends Comparable<T>> {
    /**
     * Returns the minor and major tick spacing for the span from min to max.
     */
    IAxisDelta calculateDelta(Comparable min, Comparable max, int minorsPerMajor, int majorCount);
}
