package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

/**
 * Caches calculated and visible ranges; both are recomputed only when invalidated or forced with
 * isDirty.
 */
public interface IRangeCalculationHelperBase<T extends Comparable<T>> extends IAttachable {
    /**
     * Gets the calculated range for the attached axis
     *
     * @param isDirty 'true' to force recalculation of the range
     * @return the {@link IRange}
     */
    IRange getCalculatedRange(boolean isDirty);

    void invalidate();

    /**
     * Gets the visible range for the attached axis
     *
     * @param isDirty 'true' to force recalculation of the range
     * @return the {@link IRange}
     */
    IRange getVisibleRange(boolean isDirty);
}
