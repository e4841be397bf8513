/*
 * Byte arithmetic behind the untyped IMath contract: each Object-typed method casts its arguments
 * to Byte and hands off to a typed counterpart, so any other type throws ClassCastException and a
 * null fails on unboxing.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class ByteMath implements IMath<Byte> {

    public int compareValues(Byte a, Byte b) {
        return a.compareTo(b);
    }

    public Byte convertFrom(double value) {
        // Returns null whenever ComparableUtil.fitsInByte rejects the double; otherwise the cast
        // drops any fraction toward zero, so an accepted 3.9 becomes 3.
        return ComparableUtil.fitsInByte(value) ? (byte) value : null;
    }

    public Byte highestValue() {
        return Byte.MAX_VALUE;
    }

    public Byte lowestValue() {
        return Byte.MIN_VALUE;
    }

    public Byte subtractValues(
            Byte a,
            Byte b) {
        // Both bytes are promoted to int, and the difference is narrowed back to byte, which
        // wraps: 100 - (-100) = 200 becomes -56.
        return (byte) (a.byteValue() - b.byteValue());
    }

    public Byte maxOf(Byte a, Byte b) {
        return a > b ? a : b;
    }

    public Byte minOf(Byte a, Byte b) {
        return a < b ? a : b;
    }

    public Byte zeroValue() {
        return (byte) 0;
    }

    public Object zero() {
        return zeroValue();
    }

    public Object min(Object a, Object b) {
        return minOf((Byte) a, (Byte) b);
    }

    public Object minValue() {
        return lowestValue();
    }

    public int compare(Object a, Object b) {
        return compareValues((Byte) a, (Byte) b);
    }

    public Object max(Object a, Object b) {
        return maxOf((Byte) a, (Byte) b);
    }

    public Object fromDouble(double value) {
        return convertFrom(value);
    }

    public Object subtract(Object a, Object b) {
        return subtractValues((Byte) a, (Byte) b);
    }

    public Object maxValue() {
        return highestValue();
    }
}
