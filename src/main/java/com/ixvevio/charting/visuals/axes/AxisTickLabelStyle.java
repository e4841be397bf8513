/*
 * An immutable holder for label gravity and four pixel margins; TickLabel adds the margins to its
 * text size to get its measured size.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Gravity and margins (in pixels) of the tick labels of an axis.
 */
public final class AxisTickLabelStyle {
    public final int gravity;
    public final int marginLeft;
    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;

    public AxisTickLabelStyle(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.gravity = gravity;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }
}
