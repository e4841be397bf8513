/*
 * Base for fill styles that set up a Paint for a clip region and report one colour.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;

public abstract class BrushStyle extends Style {
    public abstract void applyToPaint(Paint paint, int offsetX, int offsetY, int clipWidth, int clipHeight);
    public abstract int getColor();
}
