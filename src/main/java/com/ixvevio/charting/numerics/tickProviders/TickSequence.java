package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.DoubleUtil;

abstract class TickSequence {

    // adds ticks from start to end with the given step, keeping only those whose major state matches the step
    public static void fillSequence(DoubleValues ticks, double start, double end, double delta, double majorDelta) {
        double firstMajorTick = start;
        final boolean isMajor = delta == majorDelta;

        // Starts at the first multiple of delta at or after start, e.g. start 3 and delta 2 gives
        // 4.
        if (!DoubleUtil.isMultipleOf(start, delta)) {
            firstMajorTick = DoubleUtil.ceilToMultiple(start, delta);
        }

        double tick = firstMajorTick;
        // Each tick is computed from the index rather than by adding delta repeatedly, so rounding
        // errors do not build up.
        for (int i = 0; tick <= end; tick = (++i * delta) + firstMajorTick) {
            if(DoubleUtil.isMultipleOf(tick, majorDelta) == isMajor) {
                ticks.add(tick);
            }
        }
    }
}
