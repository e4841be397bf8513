package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.drawing.utility.PointUtil;

/**
 * Circular grip: hits are tested against the same radius that is used for drawing.
 */
public class EllipseResizingGrip implements IResizingGrip {

    private final Paint a = new Paint();
    private final Paint b = new Paint();
    private final float c;

    public EllipseResizingGrip(int strokePaintColor, float strokePaintThickness,
                               int fillPaintColor, float radius){
        a.setColor(strokePaintColor);
        a.setStrokeWidth(strokePaintThickness);

        a.setAntiAlias(true);
        a.setStyle(Paint.Style.STROKE);

        b.setColor(fillPaintColor);
        b.setStyle(Paint.Style.FILL);

        this.c = radius;
    }

    @Override
    public boolean isHit(float eventX, float eventY, float gripPointX, float gripPointY) {
        // The test is strict, so a touch exactly at the radius distance is a miss.
        return PointUtil.distanceCoords(gripPointX, gripPointY, eventX, eventY) < c;
    }

    @Override
    public void drawGrip(Canvas canvas, float x, float y) {
        // Fill first, then stroke, so the outline stays visible on top of the fill.
        canvas.drawCircle(x, y, c, b);
        canvas.drawCircle(x, y, c, a);
    }
}
