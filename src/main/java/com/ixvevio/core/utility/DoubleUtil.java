/*
 * Floating-point helpers using a fixed tolerance of 1e-15: rounding to a number of decimal digits,
 * zero and multiple tests, and rounding up to a multiple.
 */
package com.ixvevio.core.utility;

abstract public class DoubleUtil {

    /**
     * The index is the digit count, so roundDigits accepts 0 to 15 digits; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final double[] powersOf10 = new double[] {
            1d, 10d, 100d, 1000d, 10000d, 100000d, 1000000d, 10000000d, 100000000d,
            1000000000d, 10000000000d, 100000000000d, 1000000000000d, 10000000000000d, 100000000000000d,
            1000000000000000d
    };

    /**
     * x is first rounded to 15 decimals, and a multiplicator within 1e-15 of zero never matches.
     * The absolute quotient must be within a relative 1e-15 of a whole number. For example, (6, 3)
     * gives k = 2 and returns true, while (7, 3) gives k ≈ 2.33 and returns false.
     */
    public static boolean isMultipleOf(double x, double multiplicator) {
        x = roundTo(x, 15);
        if (Math.abs(multiplicator) < 1e-15) {
            return false;
        }

        final double k = Math.abs(x / multiplicator);
        return Math.abs(k - Math.round(k)) <= 1e-15 * k;
    }

    public static boolean isFinite(final double value) {
        return ComparableUtil.isFinite(value);
    }

    public static boolean isZero(final double value) {
        return Math.abs(value) <= 1e-15;
    }

    public static double roundTo(final double value, final int digits) {
        return roundDigits(value, digits, false);
    }

    public static double roundHalfUp(final double value) {
        return Math.round(value);
    }

    /**
     * Math.rint rounds halves to the even neighbour and Math.round rounds them up; for example, a
     * scaled 2.5 gives 2 with rint and 3 with round.
     */
    public static double roundDigits(final double value, final int digits, final boolean midpointUp) {
        final double base = powersOf10[digits];
        final double scaled = value * base;

        final double rounded = midpointUp ? Math.round(scaled) : Math.rint(scaled);
        return rounded / base;
    }

    /**
     * Rounds toward positive infinity, so negatives move toward zero. For example, (7, 5) gives
     * 10, (10, 5) stays 10 and (-7, 5) gives -5.
     */
    public static double ceilToMultiple(final double number, final double multiplicator) {
        return Math.ceil(number / multiplicator) * multiplicator;
    }
}
