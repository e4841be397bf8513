/*
 * Lays out horizontal axes in a band along the inside bottom edge of the plot area. measure sums
 * each axis's band height into bottomInnerAreaSize, and arrange stacks the axes upward from the
 * bottom edge, with the first axis lowest.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class BottomAlignmentInnerAxisLayoutStrategy extends HorizontalAxisLayoutStrategy {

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
            // Also raises the outer left area to the largest measuredHeight and the outer right
            // area to the largest offsetX.
            outLayoutState.leftOuterAreaSize = Math.max(outLayoutState.leftOuterAreaSize, layoutState.measuredHeight);
            outLayoutState.rightOuterAreaSize = Math.max(outLayoutState.rightOuterAreaSize, layoutState.offsetX);
        }

        outLayoutState.bottomInnerAreaSize = Math.max(outLayoutState.bottomInnerAreaSize, totalHeight);
    }
}
