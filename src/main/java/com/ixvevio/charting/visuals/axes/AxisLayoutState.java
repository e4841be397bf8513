/*
 * Holds mutable measured size, offsets and tick length for an axis; clear() zeroes every field so
 * the object can be reused.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.ICleanable;

public final class AxisLayoutState implements ICleanable {
    public int measuredWidth;
    public int measuredHeight;
    public int offsetX, offsetY, tickLength;

    @Override
    public void clear() {
        measuredWidth = 0;
        measuredHeight = 0;
        offsetX = 0;
        offsetY = 0;
        tickLength = 0;
    }
}
