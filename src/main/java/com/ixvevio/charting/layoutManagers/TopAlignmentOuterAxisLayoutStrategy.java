/*
 * Lays out horizontal axes in the outer band above the plot area. arrange gets the band's bottom
 * edge, which is the plot's top, and stacks the axes upward, so the first axis sits against the
 * plot.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class TopAlignmentOuterAxisLayoutStrategy extends HorizontalAxisLayoutStrategy {

    @Override
    public void arrange(int left, int top, int right, int bottom) {
        stackAxesUp(left, bottom, right, axes);
    }

    @Override
    public void measure(int availableWidth, int availableHeight, ChartLayoutState outLayoutState) {
        int totalHeight = 0, size = axes.size();

        for (int i = 0; i < size; i++) {
            IAxis axis = (IAxis) axes.get(i);
            axis.invalidateLayout();

            AxisLayoutState layoutState = axis.getLayoutState();

            totalHeight += totalSize(layoutState);
            outLayoutState.leftOuterAreaSize = Math.max(outLayoutState.leftOuterAreaSize, layoutState.measuredHeight);
            outLayoutState.rightOuterAreaSize = Math.max(outLayoutState.rightOuterAreaSize, layoutState.offsetX);
        }

        // The summed band heights set topOuterAreaSize, which layoutChart adds to the top padding
        // to find the plot's top edge.
        outLayoutState.topOuterAreaSize = Math.max(outLayoutState.topOuterAreaSize, totalHeight);
    }
}
