/*
 * Helpers for strategies that stack horizontal axes in bands. totalSize gives one axis's band
 * height, the two stack methods place the axes one after another from an edge, and adding an axis
 * sets horizontal orientation.
 */
package com.ixvevio.charting.layoutManagers;

import android.widget.LinearLayout;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public abstract class HorizontalAxisLayoutStrategy extends AxisLayoutStrategyBase {

    /**
     * measuredWidth serves as the axis thickness here.
     */
    protected static int totalSize(AxisLayoutState layoutState) {
        return layoutState.measuredWidth + layoutState.offsetY + layoutState.tickLength;
    }

    protected static void stackAxesUp(int left, int bottom, int right, List axes) {
        for (int i = 0, size = axes.size(); i < size; i++) {
            IAxis axis = (IAxis) axes.get(i);
            AxisLayoutState layoutState = axis.getLayoutState();

            final int w = layoutState.measuredWidth;
            final int offset = layoutState.offsetY;
            final int tickLen = layoutState.tickLength;

            // E.g. bottom 400, width 30, tick 5 and offset 4 give top 361; the axis gets 365 to
            // 395, and the next axis ends at 361.
            final int top = bottom - w - tickLen - offset;
            axis.setLayoutBounds(left, top + offset, right, bottom - tickLen);
            bottom = top;
        }
    }

    protected static void stackAxesDown(int left, int top, int right, List axes) {
        for (int i = 0, size = axes.size(); i < size; i++) {
            IAxis axis = (IAxis) axes.get(i);
            AxisLayoutState layoutState = axis.getLayoutState();

            final int w = layoutState.measuredWidth;
            final int offset = layoutState.offsetY;
            final int tickLen = layoutState.tickLength;

            // E.g. top 400 with the same sizes gives bottom 439. The axis gets 404 to 434, with
            // the offset above and tick room below, and the next axis starts at 439.
            final int bottom = top + w + tickLen + offset;
            axis.setLayoutBounds(left, top + offset, right, bottom - tickLen);
            top = bottom;
        }
    }

    @Override
    public void addAxis(IAxis axis) {
        super.addAxis(axis);
        axis.setOrientation(LinearLayout.HORIZONTAL);
    }
}
