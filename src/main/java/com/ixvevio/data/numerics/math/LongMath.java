/*
 * Long arithmetic behind IMath, with Object-typed methods casting to Long and handing off to typed
 * counterparts; the bounds are Long.MIN_VALUE and Long.MAX_VALUE.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class LongMath implements IMath<Long> {

    public int compareValues(Long a, Long b) {
        return a.compareTo(b);
    }

    public Long convertFrom(double value) {
        // Returns null when ComparableUtil.fitsInLong rejects the double; an accepted value is
        // truncated toward zero, so 7.9 becomes 7.
        return ComparableUtil.fitsInLong(value) ? (long) value : null;
    }

    public Long highestValue() {
        return Long.MAX_VALUE;
    }

    public Long subtractValues(
            Long a,
            Long b) {
        // Subtraction runs on unboxed longs and wraps on overflow, e.g. Long.MIN_VALUE minus 1
        // gives Long.MAX_VALUE.
        return a - b;
    }

    public Long lowestValue() {
        return Long.MIN_VALUE;
    }

    public Long maxOf(Long a, Long b) {
        // A tie returns b; the > operator unboxes, so two distinct Long objects holding 5 count as
        // equal.
        return a > b ? a : b;
    }

    public Long minOf(Long a, Long b) {
        return a < b ? a : b;
    }

    public Long zeroValue() {
        return 0L;
    }

    public Object zero() {
        return zeroValue();
    }

    public Object min(Object a, Object b) {
        return minOf((Long) a, (Long) b);
    }

    public Object minValue() {
        return lowestValue();
    }

    public int compare(Object a, Object b) {
        return compareValues((Long) a, (Long) b);
    }

    public Object max(Object a, Object b) {
        return maxOf((Long) a, (Long) b);
    }

    public Object fromDouble(double value) {
        return convertFrom(value);
    }

    public Object subtract(Object a, Object b) {
        return subtractValues((Long) a, (Long) b);
    }

    public Object maxValue() {
        return highestValue();
    }
}
