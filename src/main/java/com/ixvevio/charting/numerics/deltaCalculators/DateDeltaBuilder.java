/*
 * Computes a major and minor tick step for a long range by rounding to 1, 2, 5 or 10 times a power
 * of ten. The constructor does all the work: it rounds the span up, splits it across the
 * major-tick gaps, and rounds that share to the nearest nice value. It stores the result as the
 * interval, which getDelta then divides by minorsPerMajor.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.LongRange;

class DateDeltaBuilder {

    private long interval;
    private LongRange range;
    private final long min;
    private final long max;
    private final int minorsPerMajor;
    private final int majorCount;

    public DateDeltaBuilder(long min, long max, int minorsPerMajor, int majorCount) {
        Guard.checkArgument(minorsPerMajor >= 1, "MinorsPerMajor must be greater than or equal to 2");
        
        this.min = min;
        this.max = max;
        this.minorsPerMajor = minorsPerMajor;
        this.majorCount = majorCount;

        computeInterval();
    }

    /**
     * Example with roundToNearest false: 3600 has exponent 3 and a normalized value of 3.6, which
     * is at most 5, so the result is 5000. With it true, 1000 normalizes to 1, which is under 1.5,
     * so the result is 1 × 1000.
     */
    private long niceInterval(double interval, boolean roundToNearest) {
        double exponent = 0;

        if (interval > 0) {
            exponent = Math.floor(Math.log10(interval));
        }

        final double upperExp = Math.pow(10.0, exponent);
        final double normalizedValue = interval / upperExp;
        final double digit0 = DoubleUtil.roundDigits(normalizedValue, 1, true);
        long niceAmount;

        // Nearest rounding can go down, for example 2.9 becomes 2, while the branch below always
        // rounds up to the next nice amount.
        if (roundToNearest) {
            if (digit0 < 1.5) {
                niceAmount = 1;
            } else if (digit0 < 3.0) {
                niceAmount = 2;
            } else if (digit0 < 7.0) {
                niceAmount = 5;
            } else {
                niceAmount = 10;
            }
        } else {
            if (digit0 <= 1.0) {
                niceAmount = 1;
            } else if (digit0 <= 2.0) {
                niceAmount = 2;
            } else if (digit0 <= 5.0) {
                niceAmount = 5;
            } else {
                niceAmount = 10;
            }
        }

        final double result = (niceAmount * Math.pow(10, exponent));

        return (long)result;
    }

    private void computeInterval() {
        // Splits the rounded span into majorCount - 1 gaps, at least one. For min 0, max 3600 and
        // majorCount 6, the span rounds to 5000, each of the 5 gaps gets 1000, and the interval is
        // 1000.
        final int numOfMajorTicks = Math.max(this.majorCount - 1, 1);
        final long extendedRange = niceInterval(max - min, false);
        final long majorDelta = extendedRange / numOfMajorTicks;

        long finalInterval;
        // A share under one tick, such as a span of 1 split over 5 gaps, falls back to an interval
        // of 1, which also keeps the divisions below from dividing by zero.
        if (majorDelta > 0) {
            finalInterval = niceInterval(majorDelta, true);
        } else {
            finalInterval = 1;
        }

        interval = finalInterval;

        // Integer division truncates toward zero, so a negative bound moves toward zero rather
        // than down to the next multiple.
        final long niceMin = min / interval * interval;
        final long niceMax = max / interval * interval;

        range = new LongRange(niceMin, niceMax);
    }

    /**
     * Long division truncates: an interval of 1000 with 3 minors per major gives a minor step of
     * 333.
     */
    public final AxisDelta getDelta() {
        return new AxisDelta(interval / minorsPerMajor, interval);
    }
}
