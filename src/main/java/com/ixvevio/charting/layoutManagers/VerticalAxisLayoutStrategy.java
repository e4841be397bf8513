/*
 * Helpers for strategies that place vertical axes side by side. totalSize gives one axis's band
 * width, the two stack methods place the axes outward from an edge, and adding an axis sets
 * vertical orientation.
 */
package com.ixvevio.charting.layoutManagers;

import android.widget.LinearLayout;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public abstract class VerticalAxisLayoutStrategy extends AxisLayoutStrategyBase {

    protected static int totalSize(AxisLayoutState layoutState) {
        // The horizontal span counts both measured sizes plus offsetX, the same span the stack
        // methods below use.
        return layoutState.measuredWidth + layoutState.measuredHeight + layoutState.offsetX;
    }

    protected static void stackAxesRight(int left, int top, int bottom, List axes) {
        for (int i = 0; i < axes.size(); i++) {
            IAxis axis = (IAxis) axes.get(i);
            AxisLayoutState layoutState = axis.getLayoutState();

            final int w = layoutState.measuredWidth;
            final int h = layoutState.measuredHeight;
            final int offset = layoutState.offsetX;

            // E.g. left 50, width 30, height 8 and offset 4 give right 92; the axis gets 58 to 88,
            // and the next axis starts at 92.
            final int right = left + w + h + offset;
            axis.setLayoutBounds(left + h, top, right - offset, bottom);
            left = right;
        }
    }

    protected static void stackAxesLeft(int right, int top, int bottom, List axes) {
        for (int i = 0; i < axes.size(); i++) {
            IAxis axis = (IAxis) axes.get(i);
            AxisLayoutState layoutState = axis.getLayoutState();

            final int w = layoutState.measuredWidth;
            final int h = layoutState.measuredHeight;
            final int offset = layoutState.offsetX;

            // E.g. right 50 with the same sizes gives left 8; the axis gets 16 to 46, and the next
            // axis ends at 8.
            final int left = right - w - h - offset;
            axis.setLayoutBounds(left + h, top, right - offset, bottom);
            right = left;
        }
    }

    @Override
    public void addAxis(IAxis axis) {
        super.addAxis(axis);
        axis.setOrientation(LinearLayout.VERTICAL);
    }
}
