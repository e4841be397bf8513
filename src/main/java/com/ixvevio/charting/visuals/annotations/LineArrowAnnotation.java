package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;
import com.ixvevio.drawing.utility.PointUtil;

/**
 * Line ending in a filled triangular arrow head at the second point.
 */
public class LineArrowAnnotation extends LineAnnotationBase {

    private Paint M;
    private Paint L;
    private CohenSutherlandLineClipper V;

    protected SmartPropertyFloat J;
    protected SmartPropertyFloat I;

    private PointF N;
    private PointF O;
    private PointF S;
    private Path K;

    protected LineArrowAnnotation() {
        super(null);
    }

    @Override
    protected void m1(Canvas canvas, PointF pt1, PointF pt2) {
        // The angle points from pt2 back towards pt1, so the head opens back along the line.
        double atan2 = Math.atan2(pt1.y - pt2.y, pt1.x - pt2.x);
        float sinAngle = (float) Math.sin(atan2);
        float cosAngle = (float) Math.cos(atan2);

        float headLength = getHeadLength();
        float headWidth = getHeadWidth();

        // Example: a horizontal line with pt1 to the right of pt2 gives an angle of 0, so the head
        // points sit headWidth along the line and ±headLength across it.
        float headPoint1X = pt2.x + (cosAngle * headWidth - sinAngle * headLength);
        float headPoint1Y = pt2.y + (sinAngle * headWidth + cosAngle * headLength);
        float headPoint2X = pt2.x + (cosAngle * headWidth + sinAngle * headLength);
        float headPoint2Y = pt2.y + (sinAngle * headWidth - cosAngle * headLength);

        N.set(headPoint1X, headPoint1Y);
        O.set(headPoint2X, headPoint2Y);

        // The shaft ends at S, where the line meets the base of the head; if there is no
        // intersection, nothing is drawn.
        if(!PointUtil.n(S, pt1, pt2, N, O)) {
            return;
        }

        V.a.set(0, 0, getWidth(), getHeight());
        // Only the shaft is clipped; the head is drawn unclipped.
        V.c(pt1, S);

        K.moveTo(pt1.x, pt1.y);
        K.lineTo(S.x, S.y);
        canvas.drawPath(K, M);
        K.rewind();

        K.moveTo(pt2.x, pt2.y);
        K.lineTo(headPoint1X, headPoint1Y);
        K.lineTo(headPoint2X, headPoint2Y);
        K.close();

        canvas.drawPath(K, L);
        K.rewind();
    }

    @Override
    protected void p1(PenStyle penStyle) {
        if (penStyle != null) {
            penStyle.c(L);
            penStyle.c(M);
            // The head is filled even when the pen strokes the shaft.
            L.setStyle(Paint.Style.FILL);
        } else {
            M.setColor(Color.TRANSPARENT);
            L.setColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean s0(float x, float y) {
        boolean superInside = super.s0(x, y);
        PointF touch = new PointF(x, y);
        // The head counts as a hit area, using the head points from the last draw.
        return superInside || PointUtil.m(touch, z.b, N, O);
    }

    public final float getHeadLength() {
        return I.b();
    }

    public final void setHeadLength(float headLength) {
        I.c(headLength);
    }

    public final float getHeadWidth() {
        return J.b();
    }

    public final void setHeadWidth(float headWidth) {
        J.c(headWidth);
    }
}
