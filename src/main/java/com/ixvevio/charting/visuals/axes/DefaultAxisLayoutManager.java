/*
 * Runs axis measurement in two steps. prepareLayout lets the axis and title renderers measure
 * themselves against an effectively unbounded rectangle. applyLayoutState then copies their sizes
 * into the layout state, adding them in one dimension and taking the larger in the other.
 * prepareLayout must come first, because applyLayoutState only reads what it left.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Measures the axis renderer and the title renderer and stores the result in the axis layout
 * state: the axis size across its length, with the title beside it.
 */
class DefaultAxisLayoutManager implements IAxisLayoutManager {
    /**
     * Half of Integer.MAX_VALUE, so two sizes taken from it add up to at most Integer.MAX_VALUE -
     * 1 without overflow.
     */
    private final Rect availableRect = new Rect(0, 0, Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
    private IAxis axis;

    @Override
    public void prepareLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer) {
        axisRenderer.layout(assetManager, availableRect);
        axisTitleRenderer.layout(assetManager, availableRect);
    }

    @Override
    public void applyLayoutState(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState axisLayoutState) {
        // Cleared first so that no value from an earlier pass survives.
        axisLayoutState.clear();
        // A manager that is not attached measures as if the axis were overlapped.
        final boolean horizontal = axis == null || axis.isOverlapped();
        if (horizontal) {
            axisLayoutState.measuredWidth = axisRenderer.getMeasuredHeight() + axisTitleRenderer.getMeasuredHeight();
            axisLayoutState.measuredHeight = Math.max(axisRenderer.getMeasuredWidth(), axisTitleRenderer.getMeasuredWidth());
        } else {
            axisLayoutState.measuredWidth = axisRenderer.getMeasuredWidth() + axisTitleRenderer.getMeasuredWidth();
            axisLayoutState.measuredHeight = Math.max(axisRenderer.getMeasuredHeight(), axisTitleRenderer.getMeasuredHeight());
        }
        // offsetY is set only while attached; otherwise it keeps its cleared value.
        if (axis != null)
            axisLayoutState.offsetY = axis.getLabelPadding();
    }

    @Override
    public void reset() {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void attachTo(IServiceContainer services) {
        axis = (IAxis) services.getService(IAxis.class);
    }

    @Override
    public void detach() {
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }
}
