/*
 * Float arithmetic behind IMath, with Object-typed methods casting to Float and handing off to
 * typed counterparts; the range ends are plus and minus Float.MAX_VALUE.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class FloatMath implements IMath<Float> {

    public int compareValues(Float a, Float b) {
        return a.compareTo(b);
    }

    public Float convertFrom(double value) {
        // Yields null when ComparableUtil.fitsInFloat rejects the double; an accepted value is
        // narrowed to the nearest float, so a value such as 0.1 loses precision.
        return ComparableUtil.fitsInFloat(value) ? (float) value : null;
    }

    public boolean isNaN(Float a) {
        return java.lang.Float.isNaN(a);
    }

    public Float highestValue() {
        return Float.MAX_VALUE;
    }

    public Float subtractValues(
            Float a,
            Float b) {
        return a - b;
    }

    public Float lowestValue() {
        return -Float.MAX_VALUE;
    }

    public Float maxOf(Float a, Float b) {
        // NaN operands are skipped: maxOf(NaN, 2f) is 2f, and only two NaNs return NaN, whereas
        // compareValues places NaN above all floats.
        if (isNaN(a)) return b;
        if (isNaN(b)) return a;
        return a > b ? a : b;
    }

    public Float minOf(Float a, Float b) {
        // The NaN rule matches maxOf, so minOf(1f, NaN) is 1f.
        if (isNaN(a)) return b;
        if (isNaN(b)) return a;
        return a < b ? a : b;
    }

    public Float zeroValue() {
        return 0.0F;
    }

    public Object zero() {
        return zeroValue();
    }

    public Object min(Object a, Object b) {
        return minOf((Float) a, (Float) b);
    }

    public Object minValue() {
        return lowestValue();
    }

    public int compare(Object a, Object b) {
        return compareValues((Float) a, (Float) b);
    }

    public Object max(Object a, Object b) {
        return maxOf((Float) a, (Float) b);
    }

    public Object fromDouble(double value) {
        return convertFrom(value);
    }

    public Object subtract(Object a, Object b) {
        return subtractValues((Float) a, (Float) b);
    }

    public Object maxValue() {
        return highestValue();
    }
}
