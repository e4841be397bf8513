/*
 * Short arithmetic behind IMath, with Object-typed methods casting to Short and handing off to
 * typed counterparts, so other types throw ClassCastException.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class ShortMath implements IMath<Short> {

    public int compareValues(Short a, Short b) {
        return a.compareTo(b);
    }

    public Short convertFrom(double value) {
        // Returns null when ComparableUtil.fitsInShort rejects the double; an accepted value loses
        // its fraction toward zero.
        return ComparableUtil.fitsInShort(value) ? (short) value : null;
    }

    public Short highestValue() {
        return Short.MAX_VALUE;
    }

    public Short subtractValues(
            Short a,
            Short b) {
        // The operands are promoted to int and the difference is narrowed back, which wraps: 30000
        // - (-30000) = 60000 becomes -5536.
        return (short) (a - b);
    }

    public Short lowestValue() {
        return Short.MIN_VALUE;
    }

    public Short maxOf(Short a, Short b) {
        return a > b ? a : b;
    }

    public Short minOf(Short a, Short b) {
        return a < b ? a : b;
    }

    public Short zeroValue() {
        // The int literal 0 is a compile-time constant within short range, so it narrows
        // implicitly before boxing to Short.
        return 0;
    }

    public Object zero() {
        return zeroValue();
    }

    public Object min(Object a, Object b) {
        return minOf((Short) a, (Short) b);
    }

    public Object minValue() {
        return lowestValue();
    }

    public int compare(Object a, Object b) {
        return compareValues((Short) a, (Short) b);
    }

    public Object max(Object a, Object b) {
        return maxOf((Short) a, (Short) b);
    }

    public Object fromDouble(double value) {
        return convertFrom(value);
    }

    public Object subtract(Object a, Object b) {
        return subtractValues((Short) a, (Short) b);
    }

    public Object maxValue() {
        return highestValue();
    }
}
