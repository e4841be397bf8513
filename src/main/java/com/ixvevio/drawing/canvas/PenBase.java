/*
 * Base for stroking pens on an Android Canvas: the constructor copies the style and opacity into
 * its Paint and picks a stroke drawer, a Path-based one for dashed styles and a drawLines-based
 * one otherwise. Each public draw method first lets the subclass adjust the canvas via applyStyle,
 * then delegates to that drawer. Equality and hashing cover style and opacity.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

abstract class PenBase<T extends PenStyle> extends PaintBase implements IPen2D {
    protected final PenStyle style;
    protected final float opacity;

    private final boolean dashed;
    private final boolean transparent;

    private final StrokeDrawer drawer;

    PenBase(final PenStyle s, final float o) {
        style = s;
        opacity = o;
        final float[] dashIntervals = s.dashIntervals;
        // Dashing needs at least one on/off pair of intervals; a null or shorter array counts as
        // undashed.
        dashed = dashIntervals != null && dashIntervals.length >= 2;
        transparent = !s.isVisible();
        s.applyToPaint(p);
        p.setAlpha(ColorUtil.floatToAlpha(o));
        drawer = dashed ? new PathStrokeDrawer(p) : new LineStrokeDrawer(p);
    }

    @Override
    public final int getColor() {
        return style.getColor();
    }

    @Override
    public final float getStrokeWidth() {
        return style.strokeWidth;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PenBase that = (PenBase)o;

        return Float.compare(that.opacity, opacity) == 0
                && style.equals(that.style);
    }

    @Override
    public int hashCode() {
        int result = style.hashCode();
        // -0.0f compares equal to +0.0f in this test, so both hash to 0.
        result = 31 * result + (opacity != +0.0f ? Float.floatToIntBits(opacity) : 0);
        return result;
    }

    protected abstract void applyStyle(final Canvas canvas);

    @Override
    public void dispose() {

    }

    public final void drawRectangle(final Canvas d, final float l, final float t, final float r, final float b) {
        applyStyle(d);
        drawer.drawRectangle(d, l, t, r, b);
    }

    public final void drawPolyline(final Canvas d, final float[] points, final int index, final int length) {
        applyStyle(d);
        drawer.drawPolyline(d, points, index, length);
    }

    public final void drawSegments(final Canvas d, final float[] points, final int index, final int length) {
        applyStyle(d);
        drawer.drawSegments(d, points, index, length);
    }

    /**
     * Strategy holding the pen's Paint; coordinates arrive as flat x,y float arrays, with index
     * and length counted in floats.
     */
    private static abstract class StrokeDrawer {
        protected final Paint p;

        StrokeDrawer(final Paint p) {
            this.p = p;
        }

        abstract void drawPolyline(Canvas c, float[] points, int index, int length);

        abstract void drawRectangle(Canvas c, float l, float t, float r, float b);

        abstract void drawSegments(Canvas c, float[] points, int index, int length);
    }

    private static final class LineStrokeDrawer extends StrokeDrawer {
        LineStrokeDrawer(final Paint p) {
            super(p);
        }

        @Override
        final void drawRectangle(final Canvas c, final float l, final float t, final float r, final float b) {
            c.drawRect(l, t, r, b, p);
        }

        @Override
        final void drawPolyline(final Canvas c, final float[] points, final int index, final int length) {
            // drawLines takes each four floats as a separate segment, so (0,0,10,0,10,10,20,10)
            // draws two unconnected lines.
            c.drawLines(points, index, length, p);
        }

        @Override
        final void drawSegments(final Canvas c, final float[] points, final int index, final int length) {
            // Draws a connected line through consecutive points with two drawLines passes, the
            // second shifted by one point: for 4 points (8 floats) pass one draws p0-p1 and p2-p3
            // and pass two draws p1-p2 from 4 floats; for 3 points (6 floats) each pass uses 4
            // floats, giving p0-p1 then p1-p2.
            if (length % 4 == 0) {
                c.drawLines(points, index, length, p);
                c.drawLines(points, index + 2, length - 4, p);
            } else {
                c.drawLines(points, index, length - 2, p);
                c.drawLines(points, index + 2, length - 2, p);
            }
        }
    }

    private static final class PathStrokeDrawer extends StrokeDrawer {
        private final Path path;

        PathStrokeDrawer(final Paint p) {
            super(p);
            path = new Path();
        }

        @Override
        final void drawRectangle(final Canvas c, final float l, final float t, final float r, final float b) {
            path.addRect(l, t, r, b, Path.Direction.CW);
            c.drawPath(path, p);
            // The reused path is rewound after each draw so no shape carries into the next call.
            path.rewind();
        }

        @Override
        final void drawPolyline(final Canvas c, final float[] points, int start, final int length) {
            // Each four floats become a separate moveTo/lineTo pair, giving the same disjoint
            // segments as the drawLines-based drawPolyline.
            for (int i = 0, segments = length / 4; i < segments; i++) {
                path.moveTo(points[start++], points[start++]);
                path.lineTo(points[start++], points[start++]);
            }

            c.drawPath(path, p);
            path.rewind();
        }

        @Override
        final void drawSegments(final Canvas c, final float[] points, int start, final int length) {
            // Starts at the first point and joins every following x,y pair; 6 floats give moveTo
            // p0, lineTo p1, lineTo p2.
            path.moveTo(points[start++], points[start++]);

            for (int i = 1, segments = length / 2; i < segments; i++) {
                path.lineTo(points[start++], points[start++]);
            }

            c.drawPath(path, p);
            path.rewind();
        }
    }
}
