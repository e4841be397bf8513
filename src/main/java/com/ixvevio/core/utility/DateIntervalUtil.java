/*
 * Converts interval lengths given in days, hours, minutes, seconds, months or years into
 * milliseconds, rounded to the nearest millisecond.
 */
package com.ixvevio.core.utility;

abstract public class DateIntervalUtil {

    private static long scaleRounded(double value, final int scale) {
        if (Double.isNaN(value))
            throw new IllegalArgumentException("value can't be NULL");
        // Adding or subtracting 0.5 before the cast, which truncates toward zero, rounds halves
        // away from zero. For example, a scaled 2.5 becomes 3 and -2.5 becomes -3.
        value = scale * value + (value >= 0.0d ? 0.5d : -0.5d);
        return (long) value;
    }

    public static long fromDays(final double value) {
        return scaleRounded(value, 86400000);
    }

    public static long fromHours(final double value) {
        return scaleRounded(value, 3600000);
    }

    public static long fromMinutes(final double value) {
        return scaleRounded(value, 60000);
    }

    /**
     * A month is 30.436875 days, exactly a twelfth of the 365.2425-day year, so fromMonths(12)
     * matches fromYears(1) up to rounding.
     */
    public static long fromMonths(final double value) {
        return fromDays(30.436875 * value);
    }

    public static long fromSeconds(final double value) {
        return scaleRounded(value, 1000);
    }

    public static long fromYears(final double value) {
        return fromDays(365.2425 * value);
    }
}
