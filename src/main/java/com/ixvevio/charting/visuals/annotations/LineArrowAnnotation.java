/*
 * Draws an arrow annotation: a shaft from pt1 toward pt2 and a filled triangular head with its tip
 * at pt2. The head corners come from rotating the head width and length by the line's angle. The
 * shaft is cut where it meets the segment joining those corners, clipped to the view, and stroked,
 * and then the head is filled with the same pen. Hit testing adds the head triangle to the base's
 * near-segment test, using the corners kept from the last draw.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;
import com.ixvevio.drawing.utility.PointUtil;

public class LineArrowAnnotation extends LineAnnotationBase {

    private Paint linePaint = new Paint();
    private Paint headPaint = new Paint();
    private CohenSutherlandLineClipper lineClipper = new CohenSutherlandLineClipper(new RectF());

    // A new head size asks for a redraw.
    private final SmartPropertyFloat.IPropertyChangeListener headSizeListener = new SmartPropertyFloat.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(float oldValue, float newValue) {
            postInvalidate();
        }
    };
    /**
     * The default head width is 8 and the default head length is 4; the shared listener redraws on
     * either change.
     */
    protected SmartPropertyFloat headWidthProperty = new SmartPropertyFloat(headSizeListener, 8);
    protected SmartPropertyFloat headLengthProperty = new SmartPropertyFloat(headSizeListener, 4);

    /**
     * The head corners are kept between draws because isPointInside reuses them. Before the first
     * draw they are still (0,0).
     */
    private PointF headPoint1 = new PointF();
    private PointF headPoint2 = new PointF();
    private PointF lineEnd = new PointF();
    private Path path = new Path();

    protected LineArrowAnnotation(Context context) {
        super(context);
    }

    @Override
    protected void drawLine(Canvas canvas, PointF pt1, PointF pt2) {
        // This is the angle from pt2 back to pt1, so width is measured back along the shaft and
        // length across it. For example, with pt1 (0,0), pt2 (100,0) and the defaults, the angle
        // is π, cos is -1 and sin is 0, which gives corners (92,-4) and (92,4).
        double atan2 = Math.atan2(pt1.y - pt2.y, pt1.x - pt2.x);
        float sinAngle = (float) Math.sin(atan2);
        float cosAngle = (float) Math.cos(atan2);

        float headLength = getHeadLength();
        float headWidth = getHeadWidth();

        float headPoint1X = pt2.x + (cosAngle * headWidth - sinAngle * headLength);
        float headPoint1Y = pt2.y + (sinAngle * headWidth + cosAngle * headLength);
        float headPoint2X = pt2.x + (cosAngle * headWidth + sinAngle * headLength);
        float headPoint2Y = pt2.y + (sinAngle * headWidth - cosAngle * headLength);

        headPoint1.set(headPoint1X, headPoint1Y);
        headPoint2.set(headPoint2X, headPoint2Y);

        // The shaft ends at lineEnd, where the line meets the base of the head; if there is no
        // intersection, nothing is drawn.
        if(!PointUtil.intersects(lineEnd, pt1, pt2, headPoint1, headPoint2)) {
            return;
        }

        lineClipper.clipRect.set(0, 0, getWidth(), getHeight());
        lineClipper.clip(pt1, lineEnd);

        path.moveTo(pt1.x, pt1.y);
        path.lineTo(lineEnd.x, lineEnd.y);
        canvas.drawPath(path, linePaint);
        path.rewind();

        // Shaft and head are separate paths: the stroked shaft first, then the closed triangle
        // pt2, corner 1, corner 2, filled with headPaint.
        path.moveTo(pt2.x, pt2.y);
        path.lineTo(headPoint1X, headPoint1Y);
        path.lineTo(headPoint2X, headPoint2Y);
        path.close();

        canvas.drawPath(path, headPaint);
        path.rewind();
    }

    @Override
    protected void applyStroke(PenStyle penStyle) {
        if (penStyle != null) {
            penStyle.applyToPaint(headPaint);
            penStyle.applyToPaint(linePaint);
            // The head is set to FILL after the pen is applied, so the triangle stays solid
            // whatever style the pen sets.
            headPaint.setStyle(Paint.Style.FILL);
        } else {
            // A null pen makes both paints transparent, which hides the whole arrow.
            linePaint.setColor(Color.TRANSPARENT);
            headPaint.setColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean isPointInside(float x, float y) {
        boolean superInside = super.isPointInside(x, y);
        PointF touch = new PointF(x, y);
        // A touch hits when it is near the shaft by the base test, or inside the head triangle
        // from the most recent draw.
        return superInside || PointUtil.isPointInTriangle(touch, coordinates.pt2, headPoint1, headPoint2);
    }

    public final float getHeadLength() {
        return headLengthProperty.getValue();
    }

    public final void setHeadLength(float headLength) {
        headLengthProperty.setValue(headLength);
    }

    public final float getHeadWidth() {
        return headWidthProperty.getValue();
    }

    public final void setHeadWidth(float headWidth) {
        headWidthProperty.setValue(headWidth);
    }
}
