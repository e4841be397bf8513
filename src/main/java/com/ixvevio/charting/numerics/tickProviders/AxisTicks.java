/*
 * Stores one axis's computed ticks: major and minor values, a precision entry per major tick, and
 * a flag set by the tick provider's validation. TickProvider refills these lists in place on each
 * update.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

public final class AxisTicks implements ICleanable {

    private final DoubleValues majorTicks = new DoubleValues();
    private final DoubleValues minorTicks = new DoubleValues();
    private final IntegerValues tickPrecisions = new IntegerValues();
    private boolean tickFlag;

    public final IntegerValues getTickPrecisions() {
        return tickPrecisions;
    }

    public final DoubleValues getMajorTicks() {
        return majorTicks;
    }

    public final DoubleValues getMinorTicks() {
        return minorTicks;
    }

    @Override
    public void clear() {
        majorTicks.clear();
        minorTicks.clear();
        // clear leaves tickFlag unchanged, so a cleared instance keeps the flag from the last
        // update.
        tickPrecisions.clear();
    }

    public final boolean getTickFlag() {
        return tickFlag;
    }

    public final void setTickFlag(boolean value) {
        tickFlag = value;
    }
}
