/*
 * Lays out vertical axes in the outer band left of the plot area. arrange gets the band's right
 * edge, which is the plot's left edge, and stacks the axes leftward, so the first axis sits
 * against the plot.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class LeftAlignmentOuterAxisLayoutStrategy extends VerticalAxisLayoutStrategy {

    @Override
    public void arrange(int left, int top, int right, int bottom) {
        stackAxesLeft(right, top, bottom, axes);
    }

    @Override
    public void measure(int availableWidth, int availableHeight, ChartLayoutState outLayoutState) {
        int totalWidth = 0, size = axes.size();

        for (int i = 0; i < size; i++) {
            IAxis axis = (IAxis) axes.get(i);
            axis.invalidateLayout();

            AxisLayoutState layoutState = axis.getLayoutState();

            totalWidth += totalSize(layoutState);
            outLayoutState.topOuterAreaSize = Math.max(outLayoutState.topOuterAreaSize, layoutState.offsetY);
            outLayoutState.bottomOuterAreaSize = Math.max(outLayoutState.bottomOuterAreaSize, layoutState.tickLength);
        }

        // Sum of band widths, e.g. 40 and 25 give 65, which layoutChart uses as the left outer
        // band width.
        outLayoutState.leftOuterAreaSize = Math.max(outLayoutState.leftOuterAreaSize, totalWidth);
    }
}
