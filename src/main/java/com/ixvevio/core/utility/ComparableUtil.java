package com.ixvevio.core.utility;

import java.util.Date;

/**
 * Conversions between the comparable values of data and axes and the doubles the chart computes
 * with: numbers by their value, dates by their milliseconds.
 */
public abstract class ComparableUtil {

    public static double toDouble(Comparable value) {
        // Null becomes NaN, which isDefined(double) reports as unset.
        if (value == null) {
            return Double.NaN;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw new UnsupportedOperationException("Cannot convert " + value.getClass().getSimpleName() + " to double");
    }

    public static Date toDate(Comparable value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        // A null value arrives here as NaN, and casting NaN to long gives 0, so the result is the
        // Date at millisecond 0.
        return doubleToDate(toDouble(value));
    }

    public static Date doubleToDate(double value) {
        return new Date((long) value);
    }

    public static Comparable fromDouble(double value) {
        return value;
    }

    @SuppressWarnings("unchecked")
    public static int compare(Comparable a, Comparable b) {
        // Values of the same class keep their natural order; mixed classes compare as doubles, so
        // Integer 3 against Double 2.5 becomes Double.compare(3.0, 2.5), which is positive.
        if (a != null && b != null && a.getClass() == b.getClass()) {
            return a.compareTo(b);
        }
        return Double.compare(toDouble(a), toDouble(b));
    }

    public static Comparable min(Comparable a, Comparable b) {
        // On a tie the first argument, a, is returned; max does the same.
        return compare(a, b) <= 0 ? a : b;
    }

    public static Comparable max(Comparable a, Comparable b) {
        return compare(a, b) >= 0 ? a : b;
    }

    public static <T extends Comparable> boolean isDefined(T value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Double) {
            return !((Double) value).isNaN();
        }
        if (value instanceof Float) {
            return !((Float) value).isNaN();
        }
        // Date math turns NaN into the max date, so that date marks an unset date bound.
        if (value instanceof Date) {
            return ((Date) value).getTime() != DateUtil.maxDate.getTime();
        }
        return true;
    }

    public static boolean isDefined(float value) {
        return !Float.isNaN(value);
    }

    public static boolean isDefined(double value) {
        return !Double.isNaN(value);
    }

    public static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static boolean isValidDate(Date date) {
        return date != null;
    }

    /**
     * NaN fails every comparison, so this check and the other integer-range checks return false
     * for it.
     */
    public static boolean fitsInByte(double value) {
        return value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE;
    }

    public static boolean fitsInShort(double value) {
        return value >= Short.MIN_VALUE && value <= Short.MAX_VALUE;
    }

    public static boolean fitsInInteger(double value) {
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    }

    public static boolean fitsInLong(double value) {
        return value >= Long.MIN_VALUE && value <= Long.MAX_VALUE;
    }

    /**
     * Unlike the integer checks, NaN and both infinities pass because a float can hold them;
     * finite values must lie within plus or minus Float.MAX_VALUE.
     */
    public static boolean fitsInFloat(double value) {
        return Double.isNaN(value) || Double.isInfinite(value)
                || (Math.abs(value) <= Float.MAX_VALUE);
    }
}
