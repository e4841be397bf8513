/*
 * A round resizing grip that is drawn as a filled circle with an anti-aliased outline. A touch
 * hits it when it falls inside the same radius, so drawing and hit testing share one size.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.drawing.utility.PointUtil;

public class EllipseResizingGrip implements IResizingGrip {

    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final float radius;

    public EllipseResizingGrip(int strokePaintColor, float strokePaintThickness,
                               int fillPaintColor, float radius){
        strokePaint.setColor(strokePaintColor);
        strokePaint.setStrokeWidth(strokePaintThickness);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setColor(fillPaintColor);
        fillPaint.setStyle(Paint.Style.FILL);

        this.radius = radius;
    }

    @Override
    public boolean isHit(float eventX, float eventY, float gripPointX, float gripPointY) {
        // The comparison is strict, so a touch exactly one radius away misses; with radius 10, a
        // touch at distance 10 is not a hit but one at 9.9 is.
        return PointUtil.distanceCoords(gripPointX, gripPointY, eventX, eventY) < radius;
    }

    @Override
    public void drawGrip(Canvas canvas, float x, float y) {
        // The fill is drawn before the outline so that the outline is painted on top of it.
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x, y, radius, strokePaint);
    }
}
