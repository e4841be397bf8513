/*
 * Lays out vertical axes in the outer band right of the plot area. arrange gets the plot's right
 * edge as the band's left edge and stacks the axes rightward from it.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class RightAlignmentOuterAxisLayoutStrategy extends VerticalAxisLayoutStrategy {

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
            outLayoutState.topOuterAreaSize = Math.max(outLayoutState.topOuterAreaSize, layoutState.offsetY);
            outLayoutState.bottomOuterAreaSize = Math.max(outLayoutState.bottomOuterAreaSize, layoutState.tickLength);
        }

        // The summed band widths set rightOuterAreaSize, e.g. 30, which layoutChart takes from the
        // plot's width.
        outLayoutState.rightOuterAreaSize = Math.max(outLayoutState.rightOuterAreaSize, width);
    }
}
