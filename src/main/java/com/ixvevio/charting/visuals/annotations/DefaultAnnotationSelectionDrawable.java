/*
 * Draws an annotation's selection outline by stroking the given path with one stroke-only paint.
 * The paint's color (alpha scaled by the opacity) and its width are fixed at construction and
 * reused by every drawSelection call.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvevio.drawing.utility.ColorUtil;

public class DefaultAnnotationSelectionDrawable implements IAnnotationSelectionDrawable {

    private final Paint paint;

    public DefaultAnnotationSelectionDrawable(int color, float opacity, float strokeThickness){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ColorUtil.scaleAlpha(color, opacity));
        paint.setStrokeWidth(strokeThickness);
    }

    @Override
    public void drawSelection(Canvas canvas, Path selectionPath) {
        canvas.drawPath(selectionPath, paint);
    }
}
