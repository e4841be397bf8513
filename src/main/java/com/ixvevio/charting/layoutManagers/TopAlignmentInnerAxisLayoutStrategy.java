/*
 * Lays out horizontal axes in a band along the inside top edge of the plot area. arrange stacks
 * them downward from the plot's top edge, with the first axis at the edge.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class TopAlignmentInnerAxisLayoutStrategy extends HorizontalAxisLayoutStrategy {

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
            // Also raises the outer left area to the largest measuredHeight and the outer right
            // area to the largest offsetX.
            outLayoutState.leftOuterAreaSize = Math.max(outLayoutState.leftOuterAreaSize, layoutState.measuredHeight);
            outLayoutState.rightOuterAreaSize = Math.max(outLayoutState.rightOuterAreaSize, layoutState.offsetX);
        }

        outLayoutState.topInnerAreaSize = Math.max(outLayoutState.topInnerAreaSize, totalHeight);
    }
}
