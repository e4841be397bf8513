/*
 * Integer arithmetic behind IMath; each Object-typed method casts to Integer and hands off to a
 * typed counterpart, so another type throws ClassCastException and a null fails on unboxing.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class IntegerMath implements IMath<Integer> {

    public int compareValues(Integer a, Integer b) {
        return a.compareTo(b);
    }

    public Integer convertFrom(double value) {
        // Returns null when ComparableUtil.fitsInInteger rejects the double; otherwise the cast
        // truncates toward zero, so an accepted -2.7 becomes -2.
        return ComparableUtil.fitsInInteger(value) ? (int) value : null;
    }

    public Integer highestValue() {
        return Integer.MAX_VALUE;
    }

    public Integer subtractValues(
            Integer a,
            Integer b) {
        // Plain int subtraction wraps on overflow: Integer.MIN_VALUE minus 1 yields
        // Integer.MAX_VALUE.
        return a - b;
    }

    public Integer lowestValue() {
        return Integer.MIN_VALUE;
    }

    public Integer maxOf(Integer a, Integer b) {
        // The > operator unboxes both values, so two distinct Integer objects holding the same
        // number compare by value, and a tie returns b.
        return a > b ? a : b;
    }

    public Integer minOf(Integer a, Integer b) {
        return a < b ? a : b;
    }

    public Integer zeroValue() {
        return 0;
    }

    public Object zero() {
        return zeroValue();
    }

    public Object min(Object a, Object b) {
        return minOf((Integer) a, (Integer) b);
    }

    public Object minValue() {
        return lowestValue();
    }

    public int compare(Object a, Object b) {
        return compareValues((Integer) a, (Integer) b);
    }

    public Object max(Object a, Object b) {
        return maxOf((Integer) a, (Integer) b);
    }

    public Object fromDouble(double value) {
        return convertFrom(value);
    }

    public Object subtract(Object a, Object b) {
        return subtractValues((Integer) a, (Integer) b);
    }

    public Object maxValue() {
        return highestValue();
    }
}
