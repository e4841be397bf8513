/*
 * Stroke style with one flat colour, added to the width, anti-aliasing and dash fields that
 * PenStyle keeps.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.drawing.utility.ColorUtil;

public class SolidPenStyle extends PenStyle {

    /**
     * Default pen: opaque black, 1 px wide, no anti-aliasing and no dashes.
     */
    public static final SolidPenStyle DEFAULT = new SolidPenStyle(0xFF000000, false, 1, null);

    public final int color;

    public SolidPenStyle(int color, boolean antiAlias, float strokeWidth, float[] dashIntervals) {
        super(antiAlias, strokeWidth, dashIntervals);
        this.color = color;
    }

    @Override
    public boolean isVisible() {
        // Visible only when the width is positive and the colour's alpha is above 0.
        return super.isVisible() && ColorUtil.alpha(color) > 0;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals compares the width, anti-aliasing and dash pattern, so only the colour is
        // checked here.
        if (!super.equals(o)) return false;
        SolidPenStyle that = (SolidPenStyle) o;
        return color == that.color;
    }

    @Override
    public int hashCode() {
        // Extends the base hash with the colour, using the same 31 multiplier.
        return super.hashCode() * 31 + color;
    }
}
