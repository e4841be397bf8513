/*
 * Keeps a minor and a major tick step as boxed Comparables. Either the double or the long setters
 * can fill the same instance, and getMin and getMax return whichever type was set last.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * The minor (min) and major (max) distance between the ticks of an axis.
 */
public final class AxisDelta<T extends Comparable<T>> implements IAxisDelta<T> {
    private Comparable minorDelta;
    private Comparable majorDelta;

    public AxisDelta(double minorDelta, double majorDelta) {
        setDeltas(minorDelta, majorDelta);
    }

    public AxisDelta(long minorDelta, long majorDelta) {
        setDeltas(minorDelta, majorDelta);
    }

    public void setDeltas(double minorDelta, double majorDelta) {
        // Here the doubles are autoboxed to Double; the long overload below boxes to Long.
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    public void setDeltas(long minorDelta, long majorDelta) {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    @Override
    public Comparable getMin() {
        return minorDelta;
    }

    @Override
    public Comparable getMax() {
        return majorDelta;
    }
}
