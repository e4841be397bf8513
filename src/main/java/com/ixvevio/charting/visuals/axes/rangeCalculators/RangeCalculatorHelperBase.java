/*
 * Caches a calculated range and a visible range for an attached axis and recomputes each one
 * lazily. invalidate marks both dirty, and each getter rebuilds its range only when it is dirty or
 * when the caller forces it. The visible range is copied from the calculated one, padded if it is
 * zero, adjusted by the axis's visible range and given a fallback when undefined. Subclasses
 * supply resetRange, and attachTo looks up the axis by the type given to the constructor, then
 * invalidates.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;

public abstract class RangeCalculatorHelperBase<T extends Comparable<T>, TAxis extends IAxisCore> implements IRangeCalculationHelperBase<T> {
    private final Class axisType;
    protected final IRange visibleRange;
    protected final IRange calculatedRange;
    protected final IMath math;

    protected IAxisCore axis;
    private boolean attached;
    /**
     * The dirty flags are volatile, so a flag set by invalidate on one thread is visible to a
     * getter on another.
     */
    private volatile boolean rangeDirty;
    private volatile boolean visibleRangeDirty;

    protected RangeCalculatorHelperBase(Class axisType, IRange visibleRange, IRange calculatedRange, IMath math) {
        this.axisType = axisType;
        this.visibleRange = visibleRange;
        this.calculatedRange = calculatedRange;
        this.math = math;
    }

    @Override
    public final IRange getCalculatedRange(boolean isDirty) {
        // The flag is cleared in finally, so if resetRange throws, the range is not rebuilt again
        // until invalidate runs or isDirty is passed.
        if (rangeDirty || isDirty) {
            try {
                resetRange(calculatedRange);
            } finally {
                rangeDirty = false;
            }
        }

        return calculatedRange;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        axis = (IAxisCore) services.getService(axisType);

        attached = true;

        // Both ranges are marked dirty, so the first getter call after attaching recomputes them.
        invalidate();
    }

    @Override
    public void detach() {
        attached = false;

        axis = null;
    }

    @Override
    public void invalidate() {
        rangeDirty = true;

        visibleRangeDirty = true;
    }

    @Override
    public final IRange getVisibleRange(boolean isDirty) {
        // isDirty is passed down as well, so forcing the visible range also forces the calculated
        // range it copies from.
        if (visibleRangeDirty || isDirty) {
            try {
                calculateVisibleRange(visibleRange, isDirty);
            } finally {
                visibleRangeDirty = false;
            }
        }

        return visibleRange;
    }

    protected void setFallbackRange(IRange range) {
        final IRange defaultRange = axis.getDefaultRange();

        // The axis default range is preferred; when it is null or undefined, the axis data range
        // is used, and axis must be non-null either way.
        final IRange fallbackRange = defaultRange == null || !defaultRange.isDefined() ?
                ((axis).getDataRange()) : defaultRange;

        range.setMinMaxDouble(fallbackRange.getMinValue(), fallbackRange.getMaxValue());
    }

    protected void calculateVisibleRange(IRange range, boolean isDirty) {
        // Reset to NaN so an undefined result falls through to the fallback range when an axis is set.
        range.setMinMaxDouble(Double.NaN, Double.NaN);

        if (attached) {
            // Only an attached helper copies from the calculated range; a detached one keeps NaN
            // and relies on the fallback below, provided axis is set.
            range.copyFrom(getCalculatedRange(isDirty));

            if (range.isZero()) {
                applyPadding(range);
            }

            final IRange axisRange = axis.getVisibleRange();

            if (axisRange != null) {
                applyAxisRange(range, axisRange);
            }
        }

        // The null check on axis guards setFallbackRange, which reads axis; without an axis the
        // range is returned undefined.
        if (!range.isDefined() && axis != null) {
            setFallbackRange(range);
        }
    }

    protected void applyPadding(IRange range) {
        range.zoomBy(0.01d, 0.01d);
    }

    protected void applyAxisRange(IRange range, IRange axisRange) {
        // The axis range's min and max are cast to Double and used as the zoomBy factors, so
        // axisRange must hold Double values or a ClassCastException is thrown.
        range.zoomBy((Double) axisRange.getMin(), (Double) axisRange.getMax());
    }

    /**
     * This is called with calculatedRange whenever that range is dirty or forced, and
     * implementations rebuild it in place.
     */
    protected abstract void resetRange(IRange range);
}
