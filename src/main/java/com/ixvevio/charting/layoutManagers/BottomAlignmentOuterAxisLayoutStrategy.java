/*
 * Lays out horizontal axes in the outer band below the plot area. arrange receives that band's top
 * edge and stacks the axes downward, so the first axis sits against the plot.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class BottomAlignmentOuterAxisLayoutStrategy extends HorizontalAxisLayoutStrategy {

    @Override
    public void arrange(int left, int top, int right, int bottom) {
        stackAxesDown(left, top, right, axes);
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

        // Sum of band heights, e.g. 40 and 25 give 65. Math.max keeps a larger value that another
        // strategy may already have written, such as the tickLength raised by the vertical
        // strategies.
        outLayoutState.bottomOuterAreaSize = Math.max(outLayoutState.bottomOuterAreaSize, totalHeight);
    }
}
