/*
 * Base for axis tick providers. refresh recomputes ticks only when the axis shows ticks or labels,
 * or is animated, log scale or visible, and otherwise clears them. updateTicks runs a fixed order:
 * it clears the lists, calls subclass fillTicks, runs computePrecisions over the new major ticks,
 * then calls validateTicks to set the flag.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

public abstract class TickProvider extends AxisProviderBase<IAxisCore> implements ITickProvider {

    public TickProvider() {
        super(IAxisCore.class);
    }

    private final AxisTicks axisTicks = new AxisTicks();

    protected boolean needsUpdate() {
        return axisCore.isMajorTicksVisible() || axisCore.isMinorTicksVisible() || axisCore.isAnimated() || axisCore.isLogScale() || axisCore.isAxisVisible() || axisCore.hasLabels();
    }

    protected void updateTicks() {
        final DoubleValues majorTicks = axisTicks.getMajorTicks();
        final DoubleValues minorTicks = axisTicks.getMinorTicks();

        majorTicks.clear();
        minorTicks.clear();
        // fillTicks receives the minor list first and the major list second, and both lists are
        // empty when it runs.
        fillTicks(minorTicks, majorTicks);

        final IntegerValues tickPrecisions = axisTicks.getTickPrecisions();
        tickPrecisions.clear();
        computePrecisions(tickPrecisions, majorTicks);
        final boolean tickFlag = validateTicks(majorTicks);

        axisTicks.setTickFlag(tickFlag);
    }

    protected abstract boolean validateTicks(DoubleValues majorTicks);

    protected abstract void computePrecisions(IntegerValues tickPrecisions, DoubleValues majorTicks);

    protected abstract void fillTicks(DoubleValues minorTicks, DoubleValues majorTicks);

    @Override
    public final AxisTicks getAxisTicks() {
        return axisTicks;
    }

    @Override
    public final void refresh() {
        if (needsUpdate()) {
            updateTicks();
        } else {
            // When no update is needed the old ticks are dropped rather than kept, so consumers
            // see empty lists.
            axisTicks.clear();
        }
    }
}
