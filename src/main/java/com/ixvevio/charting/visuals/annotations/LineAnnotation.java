/*
 * A plain straight-line annotation. Each draw clips the two points to the view's bounds, strokes a
 * path between them with a paint configured from the pen style, and then rewinds the path so it
 * can be reused.
 */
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

public class LineAnnotation extends LineAnnotationBase {

    private final Paint linePaint;
    private final CohenSutherlandLineClipper lineClipper;
    private final Path path;

    public LineAnnotation(Context context) {
        super(context);
        linePaint = new Paint();
        lineClipper = new CohenSutherlandLineClipper(new RectF());
        path = new Path();
    }

    @Override
    protected void drawLine(Canvas canvas, PointF pt1, PointF pt2) {
        // The clip rectangle is reset to the current view size on every draw, so the clip follows
        // any resize.
        lineClipper.clipRect.set(0, 0, getWidth(), getHeight());
        lineClipper.clip(pt1, pt2);
        path.moveTo(pt1.x, pt1.y);
        path.lineTo(pt2.x, pt2.y);
        canvas.drawPath(path, linePaint);
        // Rewinding empties the shared path; without this, the next draw would add its segment to
        // the old one.
        path.rewind();
    }

    @Override
    protected void applyStroke(PenStyle penStyle) {
        if (penStyle != null) {
            penStyle.applyToPaint(linePaint);
        } else {
            // A null pen hides the line by making the paint transparent, while the rest of the
            // paint stays as it was.
            linePaint.setColor(Color.TRANSPARENT);
        }
    }
}
