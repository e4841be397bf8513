/*
 * An untyped contract for arithmetic and ordering: zero, range bounds, min, max, compare, subtract
 * and conversion from double, all over Object.
 */
package com.ixvevio.data.numerics.math;

public interface IMath<T> {
    Object zero();

    Object min(Object paramA, Object paramB);

    Object minValue();

    int compare(Object paramA, Object paramB);

    Object max(Object paramA, Object paramB);

    Object fromDouble(double paramDouble);

    Object subtract(Object paramA, Object paramB);

    Object maxValue();
}
