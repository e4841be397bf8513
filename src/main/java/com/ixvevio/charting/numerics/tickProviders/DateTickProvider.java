/*
 * Generates date axis ticks on calendar-aware steps, delegating alignment, step advance and range
 * checks to DateUtil. fillTicks truncates the range and deltas to longs, adds major ticks starting
 * from the range start aligned down, then adds minor ticks that fall off the major grid.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.DateDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.DateUtil;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public class DateTickProvider extends DeltaTickProvider<DateDeltaCalculator> {
    private final DateUtil dateUtil = new DateUtil();

    /**
     * Starts at the interval passed through alignDown, so the first major tick may differ from the
     * range start. The loop stops past end or once dateUtil.fitsInRange rejects the current tick.
     */
    private void addMajorTicks(DoubleValues majorTicks, long interval, long end, long majorDelta) {
        long tick = alignDown(interval, majorDelta);

        while (tick <= end && dateUtil.fitsInRange(tick, majorDelta)) {
            double[] items = majorTicks.getItemsArray();

            // only add ticks which aren't present yet
            int index = SciListUtil.instance().findIndex(items, 0, majorTicks.size(), false, tick, SearchMode.Exact);

            if (index == -1) {
                majorTicks.add(tick);
            }

            tick = nextTick(tick, majorDelta);
        }

    }

    private void addMinorTicks(DoubleValues minorTicks, long interval, long end, long minorDelta, long majorDelta) {

        // A start already on the minor grid is used as is; otherwise it is passed through
        // alignDown first.
        long tick = !isOnGrid(interval, minorDelta) ? alignDown(interval, minorDelta) : interval;

        while (tick <= end && dateUtil.fitsInRange(tick, minorDelta)) {

            // skip ticks which coincide with major ticks or the range bounds
            if (!isOnGrid(tick, majorDelta) && tick != end && tick != interval) {
                minorTicks.add(tick);
            }

            tick = nextTick(tick, minorDelta);
        }

    }

    @Override
    protected void fillTicks(DoubleValues minorTicks, DoubleValues majorTicks) {
        addMajorTicks(majorTicks, (long) rangeMin, (long) rangeMax, (long) majorDelta);
        addMinorTicks(minorTicks, (long) rangeMin, (long) rangeMax, (long) minorDelta, (long) majorDelta);
    }

    /**
     * nextTick, isOnGrid and alignDown are protected hooks wrapping DateUtil, so a subclass can
     * change the calendar stepping without touching the loops.
     */
    protected long nextTick(long interval, long majorDelta) {
        return dateUtil.addInterval(interval, majorDelta);
    }

    protected boolean isOnGrid(long interval, long delta) {
        return dateUtil.isAlignedToInterval(interval, delta);
    }

    protected long alignDown(long interval, long delta) {
        return dateUtil.roundToInterval(interval, delta);
    }

    public DateTickProvider() {
        this(new DateDeltaCalculator());
    }

    public DateTickProvider(DateDeltaCalculator deltaCalculator) {
        super(deltaCalculator);
    }
}
