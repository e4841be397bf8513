package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;

/**
 * Straight line clipped to the view bounds before it is drawn.
 */
public class LineAnnotation extends LineAnnotationBase {

    private final Paint I;
    private final CohenSutherlandLineClipper J;
    private final Path K;

    public LineAnnotation(Context context) {
        super(context);
        I = new Paint();
        J = new CohenSutherlandLineClipper(new RectF());
        K = new Path();
    }

    @Override
    protected void drawLine(Canvas canvas, PointF pt1, PointF pt2) {
        // The clip rect is reset to the current size on every draw, because the view may have been
        // resized.
        J.clipRect.set(0, 0, getWidth(), getHeight());
        // The clipper is given pt1 and pt2 and may move them onto the clip rect.
        J.clip(pt1, pt2);
        K.moveTo(pt1.x, pt1.y);
        K.lineTo(pt2.x, pt2.y);
        canvas.drawPath(K, I);
        // Rewind keeps the reusable path empty for the next draw.
        K.rewind();
    }

    @Override
    protected void applyStroke(PenStyle penStyle) {
        if (penStyle != null) {
            penStyle.applyToPaint(I);
        } else {
            // A null pen still draws, but with a transparent colour.
            I.setColor(Color.TRANSPARENT);
        }
    }
}
