/*
 * Lays out vertical axes in a band along the inside right edge of the plot area. arrange stacks
 * them leftward from the plot's right edge, with the first axis at the edge.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class RightAlignmentInnerAxisLayoutStrategy extends VerticalAxisLayoutStrategy {

    @Override
    public void arrange(int left, int top, int right, int bottom) {
        stackAxesLeft(right, top, bottom, axes);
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

        // The summed band widths become rightInnerAreaSize, which insets irght and adds to the
        // plot's minimum width in layoutChart.
        outLayoutState.rightInnerAreaSize = Math.max(outLayoutState.rightInnerAreaSize, width);
    }
}
