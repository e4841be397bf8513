/*
 * Fill style of one flat colour; applying it sets fill mode and the colour.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;

import com.ixvevio.drawing.utility.ColorUtil;

@SuppressWarnings("WeakerAccess")
public class SolidBrushStyle extends BrushStyle {

    public final int color;

    public SolidBrushStyle(int color) {
        this.color = color;
    }

    @Override
    public boolean isVisible() {
        // A colour whose alpha is 0 makes the brush invisible.
        return ColorUtil.alpha(color) > 0;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void applyToPaint(Paint paint, int offsetX, int offsetY, int clipWidth, int clipHeight) {
        // A uniform colour looks the same at any offset or clip size, so those arguments are not
        // used.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SolidBrushStyle that = (SolidBrushStyle) o;
        return color == that.color;
    }

    @Override
    public int hashCode() {
        // The colour itself is the hash, which agrees with equals comparing only the colour.
        return color;
    }
}
