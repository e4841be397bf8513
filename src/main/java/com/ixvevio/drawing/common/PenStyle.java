/*
 * Base stroke style holding the anti-aliasing flag, width and an optional dash pattern. It sets up
 * a Paint to stroke with butt caps, using a colour that the subclass supplies. Equality and
 * hashing cover these three fields, and subclasses add their colour on top.
 */
package com.ixvevio.drawing.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.Arrays;

public abstract class PenStyle extends Style {

    public final boolean antiAlias;
    public final float strokeWidth;
    public final float[] dashIntervals;

    protected PenStyle(boolean antiAlias, float strokeWidth, float[] dashIntervals) {
        this.antiAlias = antiAlias;
        this.strokeWidth = strokeWidth;
        this.dashIntervals = dashIntervals;
    }

    @Override
    public boolean isVisible() {
        // A zero or negative width hides the pen, whatever its colour.
        return strokeWidth > 0;
    }

    public abstract int getColor();

    public void applyToPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor());
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(antiAlias);
        paint.setStrokeCap(Paint.Cap.BUTT);

        // Only a non-null pattern sets a path effect; intervals {10, 5} give 10-unit dashes with
        // 5-unit gaps, starting at phase 0.
        if (dashIntervals != null) {
            paint.setPathEffect(new DashPathEffect(dashIntervals, 0));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PenStyle penStyle = (PenStyle) o;
        return antiAlias == penStyle.antiAlias &&
                Float.compare(penStyle.strokeWidth, strokeWidth) == 0 &&
                Arrays.equals(dashIntervals, penStyle.dashIntervals);
    }

    @Override
    public int hashCode() {
        int hash = antiAlias ? 1 : 0;
        // A zero width adds 0 and a null pattern adds 0, in line with Arrays.equals treating two
        // null arrays as equal.
        hash = 31 * hash + (strokeWidth != 0 ? Float.floatToIntBits(strokeWidth) : 0);
        hash = 31 * hash + (dashIntervals != null ? Arrays.hashCode(dashIntervals) : 0);
        return hash;
    }
}
