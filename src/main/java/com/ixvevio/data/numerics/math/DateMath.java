/*
 * Date arithmetic behind IMath, working on epoch milliseconds from getTime; the Object-typed
 * methods cast to Date and hand off to typed counterparts. The bounds come from DateUtil.minDate
 * and maxDate, and zeroValue reuses the lower bound rather than the epoch.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.DateUtil;

import java.util.Date;

final class DateMath implements IMath<Date> {

    public int compareValues(Date a, Date b) {
        return a.compareTo(b);
    }

    public Date convertFrom(double value) {
        // NaN maps to the upper bound; any other value is truncated to whole milliseconds, so
        // 1500.7 gives the Date 1500 ms after the epoch.
        return java.lang.Double.isNaN(value) ? DateUtil.maxDate : new Date((long) value);
    }

    public Date highestValue() {
        return DateUtil.maxDate;
    }

    public Date subtractValues(
            Date a,
            Date b) {
        // The millisecond gap is wrapped in a Date, so 5000 minus 2000 yields the Date 3000 ms
        // after the epoch.
        return new Date(a.getTime() - b.getTime());
    }

    public Date lowestValue() {
        return DateUtil.minDate;
    }

    public Date maxOf(Date a, Date b) {
        return a.getTime() > b.getTime() ? a : b;
    }

    public Date minOf(Date a, Date b) {
        return a.getTime() < b.getTime() ? a : b;
    }

    public Date zeroValue() {
        return DateUtil.minDate;
    }

    public Object zero() {
        return zeroValue();
    }

    public Object min(Object a, Object b) {
        return minOf((Date) a, (Date) b);
    }

    public Object minValue() {
        return lowestValue();
    }

    public int compare(Object a, Object b) {
        return compareValues((Date) a, (Date) b);
    }

    public Object max(Object a, Object b) {
        return maxOf((Date) a, (Date) b);
    }

    public Object fromDouble(double value) {
        return convertFrom(value);
    }

    public Object subtract(Object a, Object b) {
        return subtractValues((Date) a, (Date) b);
    }

    public Object maxValue() {
        return highestValue();
    }
}
