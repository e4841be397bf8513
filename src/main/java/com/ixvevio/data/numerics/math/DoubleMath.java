/*
 * Double arithmetic behind IMath, with Object-typed methods casting to Double and handing off to
 * typed counterparts. The range ends are plus and minus Double.MAX_VALUE, not the infinities.
 */
package com.ixvevio.data.numerics.math;

final class DoubleMath implements IMath<Double> {

    public int compareValues(Double a, Double b) {
        return a.compareTo(b);
    }

    public Double convertFrom(double value) {
        return Double.valueOf(value);
    }

    public boolean isNaN(Double a) {
        return Double.isNaN(a);
    }

    public Double highestValue() {
        return Double.MAX_VALUE;
    }

    public Double subtractValues(
            Double a,
            Double b) {
        return a - b;
    }

    public Double lowestValue() {
        // Negated MAX_VALUE is the most negative finite double, whereas Double.MIN_VALUE is the
        // smallest positive one.
        return -Double.MAX_VALUE;
    }

    public Double maxOf(Double a, Double b) {
        // NaN is skipped, so a single NaN yields the other operand: maxOf(NaN, 2.0) is 2.0, and
        // only two NaNs give NaN. compareValues instead ranks NaN above every value.
        if (isNaN(a)) return b;
        if (isNaN(b)) return a;
        return a > b ? a : b;
    }

    public Double minOf(Double a, Double b) {
        // The NaN rule matches maxOf, so minOf(1.0, NaN) is 1.0.
        if (isNaN(a)) return b;
        if (isNaN(b)) return a;
        return a < b ? a : b;
    }

    public Double zeroValue() {
        return 0.0d;
    }

    public Object zero() {
        return zeroValue();
    }

    public Object min(Object a, Object b) {
        return minOf((Double) a, (Double) b);
    }

    public Object minValue() {
        return lowestValue();
    }

    public int compare(Object a, Object b) {
        return compareValues((Double) a, (Double) b);
    }

    public Object max(Object a, Object b) {
        return maxOf((Double) a, (Double) b);
    }

    public Object fromDouble(double value) {
        return convertFrom(value);
    }

    public Object subtract(Object a, Object b) {
        return subtractValues((Double) a, (Double) b);
    }

    public Object maxValue() {
        return highestValue();
    }
}
