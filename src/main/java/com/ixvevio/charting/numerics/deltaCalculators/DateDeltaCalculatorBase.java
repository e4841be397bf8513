/*
 * Picks axis steps for time ranges expressed as long ticks. The span is matched against a fixed
 * table of intervals: the first entry that fits majorCount times past the span becomes the major
 * step, and the entry two places earlier becomes the minor step. Spans whose step lands on either
 * of the first two entries go to DateDeltaBuilder directly. Spans beyond the whole table are
 * measured in whole years, stepped by the builder, and then converted back to ticks.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

abstract public class DateDeltaCalculatorBase implements IDeltaCalculator<Long> {

    private static final long[] INTERVALS = {
            DateIntervalUtil.fromSeconds(1.0),
            DateIntervalUtil.fromSeconds(2.0),
            DateIntervalUtil.fromSeconds(5.0),
            DateIntervalUtil.fromSeconds(10.0),
            DateIntervalUtil.fromSeconds(30.0),
            DateIntervalUtil.fromMinutes(1.0),
            DateIntervalUtil.fromMinutes(2.0),
            DateIntervalUtil.fromMinutes(5.0),
            DateIntervalUtil.fromMinutes(10.0),
            DateIntervalUtil.fromMinutes(30.0),
            DateIntervalUtil.fromHours(1.0),
            DateIntervalUtil.fromHours(2.0),
            DateIntervalUtil.fromHours(4.0),
            DateIntervalUtil.fromDays(1.0),
            DateIntervalUtil.fromDays(2.0),
            DateIntervalUtil.fromDays(7.0),
            DateIntervalUtil.fromDays(14.0),
            DateIntervalUtil.fromMonths(1.0),
            DateIntervalUtil.fromMonths(3.0),
            DateIntervalUtil.fromMonths(6.0),
            DateIntervalUtil.fromYears(1.0),
            DateIntervalUtil.fromYears(2.0),
            DateIntervalUtil.fromYears(5.0),
            DateIntervalUtil.fromYears(10.0)
    };

    /**
     * Returns the first table entry, in listed order, whose majorCount multiples exceed the span,
     * or 0 when none does. For a one-hour span and majorCount 5, entries up to 10 minutes reach at
     * most 50 minutes, so 30 minutes is returned.
     */
    private static long findStep(int majorCount, long range) {
        for (long interval : INTERVALS) {
            if (majorCount * interval > range) {
                return interval;
            }
        }
        return 0;
    }

    private AxisDelta createDelta(long min, long max, int minorsPerMajor, int majorCount, boolean forLongIntervals) {
        final DateDeltaBuilder builder = new DateDeltaBuilder(min, max, minorsPerMajor, majorCount);
        final AxisDelta delta = builder.getDelta();

        // Builder results on the long-interval path are counts of years and are turned back into
        // tick spans here.
        if (forLongIntervals) {
            delta.setDeltas(DateIntervalUtil.fromYears((Long)delta.getMin()), DateIntervalUtil.fromYears((Long)delta.getMax()));
        }

        return delta;
    }

    private IAxisDelta computeDelta(long minTicks, long maxTicks, int minorsPerMajor, int majorCount) {
        // Empty or reversed ranges get zero steps without consulting the table.
        if (minTicks >= maxTicks) {
            return new AxisDelta(0L, 0L);
        }

        long range = maxTicks - minTicks;
        long step = findStep(majorCount, range);

        if (step == 0) {
            // Counts whole years by integer division. For example, 100 years with majorCount 5 is
            // past 5 × 10 years, the builder yields a major step of 20 and a minor step of 4 with
            // 5 minors, and createDelta converts both back into year spans.
            range /= DateIntervalUtil.fromYears(1.0);
            return createDelta(0L, range, minorsPerMajor, majorCount, true);
        } else {
            return computeDeltaFromSteps(step, range, minorsPerMajor, majorCount);
        }
    }

    private AxisDelta computeDeltaFromSteps(long step, long range, int minorsPerMajor, int majorCount) {
        // Exact search for the step, which findStep took from this same table. Subtracting 2
        // selects the minor step two entries below it, so a 30-minute step gives 5 minutes.
        final int index = SciListUtil.instance().findIndex(INTERVALS, 0, INTERVALS.length, false, step, SearchMode.Exact) - 2;

        if (index >= 0) {
            long interval = INTERVALS[index];
            return new AxisDelta(interval, step);
        } else {
            return createDelta(0L, range, minorsPerMajor, majorCount, false);
        }
    }

    @Override
    public IAxisDelta calculateDelta(Comparable minValue, Comparable maxValue, int minorsPerMajor, int majorCount) {
        long minTicks = toTicks(minValue);
        long maxTicks = toTicks(maxValue);
        return computeDelta(minTicks, maxTicks, minorsPerMajor, majorCount);
    }

    abstract protected long toTicks(Comparable value);
}
