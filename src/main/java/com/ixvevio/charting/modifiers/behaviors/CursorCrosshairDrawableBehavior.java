/*
 * Draws a crosshair through the current touch point, using the cursor modifier's crosshair paint.
 * One vertical line spans the full canvas height and one horizontal line spans the full width,
 * built in a reused path that is rewound after each draw.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.ixvevio.charting.modifiers.CursorModifier;

public class CursorCrosshairDrawableBehavior<T extends CursorModifier> extends DrawableBehavior<T> {

    private final Path path = new Path();

    public CursorCrosshairDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (!shouldDraw()) {
            return;
        }

        final PointF currentPoint = touchPoint;

        final float x = currentPoint.x;
        final float y = currentPoint.y;

        final CursorModifier cursorModifier = modifier;
        final Paint paint = cursorModifier.getCrosshairPaint();

        // For example, a touch at (30, 40) on a 200x100 canvas gives the lines (30,0)-(30,100) and
        // (0,40)-(200,40).
        path.moveTo(x, 0f);
        path.lineTo(x, canvas.getHeight());
        path.moveTo(0f, y);
        path.lineTo(canvas.getWidth(), y);

        canvas.drawPath(path, paint);

        path.rewind();
    }

}
