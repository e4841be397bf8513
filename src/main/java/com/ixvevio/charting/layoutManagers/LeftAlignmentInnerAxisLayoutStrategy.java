/*
 * Lays out vertical axes in a band along the inside left edge of the plot area. measure sums each
 * axis's band width into leftInnerAreaSize, and arrange stacks the axes rightward from the plot's
 * left edge, with the first axis at the edge.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class LeftAlignmentInnerAxisLayoutStrategy extends VerticalAxisLayoutStrategy {

    @Override
    public void arrange(int left, int top, int right, int bottom) {
        stackAxesRight(left, top, bottom, axes);
    }

    @Override
    public void measure(int availableWidth, int availableHeight, ChartLayoutState outLayoutState) {
        int width = 0, size = axes.size();

        for (int i = 0; i < size; i++) {
            IAxis axis = (IAxis) axes.get(i);
            axis.invalidateLayout();

            AxisLayoutState layoutState = axis.getLayoutState();

            width += totalSize(layoutState);
            // Also raises the outer top area to the largest offsetY and the outer bottom area to
            // the largest tickLength.
            outLayoutState.topOuterAreaSize = Math.max(outLayoutState.topOuterAreaSize, layoutState.offsetY);
            outLayoutState.bottomOuterAreaSize = Math.max(outLayoutState.bottomOuterAreaSize, layoutState.tickLength);
        }

        outLayoutState.leftInnerAreaSize = Math.max(outLayoutState.leftInnerAreaSize, width);
    }
}
