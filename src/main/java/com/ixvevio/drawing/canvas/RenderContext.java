/*
 * Implements the drawing operations on an Android Canvas that is attached for one frame and
 * released by reset. Each operation casts the supplied pen, brush or texture to this package's
 * concrete class and hands the Canvas to it. Filled triangle strips go through a path-fill context
 * that turns each new point into a triangle, and strokeRect culls rectangles lying wholly outside
 * the cached width and height.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPathDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.RenderContextBase;
import com.ixvevio.drawing.utility.ColorUtil;

final class RenderContext extends RenderContextBase {
    /**
     * Scratch objects set afresh at each use, so no call depends on values left by another.
     */
    private final RectF rect = new RectF();
    private final Paint paint = new Paint();

    private Canvas canvas;
    private int width;
    private int height;

    /**
     * Records a segment from the previous point to each new point as four floats, so the pen's
     * drawPolyline, which strokes each quadruple on its own, renders a connected line at endPath;
     * the buffer is then cleared for the next path.
     */
    private IPathDrawingContext pathStrokeContext = new IPathDrawingContext() {
        private final FloatValues points = new FloatValues();
        private final float[] segment = new float[4];
        private float lastX;
        private float lastY;
        private PenBase pen;

        @Override
        public IPathDrawingContext beginPath(final IPathColor c, final float x, final float y) {
            pen = (PenBase)c;
            lastX = x;
            lastY = y;
            return this;
        }

        @Override
        public void endPath() {
            pen.drawPolyline(canvas, points.getItemsArray(), 0, points.size());
            points.clear();
        }

        @Override
        public IPathDrawingContext moveTo(final float x, final float y) {
            segment[0] = lastX;
            segment[1] = lastY;
            segment[2] = x;
            segment[3] = y;
            points.add(segment);
            lastX = x;
            lastY = y;
            return this;
        }
    };

    /**
     * Builds a triangle strip: each moveTo adds triangle (start, last, new) and shifts start to
     * the old last point. Beginning at p0 and moving to p1, p2, p3 yields a degenerate p0-p0-p1,
     * then p0-p1-p2 and p1-p2-p3.
     */
    private final IPathDrawingContext pathFillContext = new IPathDrawingContext() {
        private Path path = new Path();

        private float startX, startY;
        private float lastX, lastY;

        private BrushBase brush;

        @Override
        public IPathDrawingContext beginPath(final IPathColor c, final float x, final float y) {
            brush = (BrushBase)c;

            lastX = x;
            startX = x;

            lastY = y;
            startY = y;

            return this;
        }

        @Override
        public void endPath() {
            brush.drawPath(canvas, path);
            // Reset empties the path so the next fill starts without earlier triangles.
            path.reset();
        }

        @Override
        public IPathDrawingContext moveTo(final float x, final float y) {
            path.moveTo(startX, startY);
            path.lineTo(lastX, lastY);
            path.lineTo(x, y);
            path.lineTo(startX, startY);

            startX = lastX;
            startY = lastY;

            lastX = x;
            lastY = y;

            return this;
        }
    };

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Draws into the texture's own bitmap, cleared to transparent first so earlier content does
     * not show through; the callback receives the raw Canvas, not this context.
     */
    @Override
    public void drawOnTexture(final ICanvasTexture2D t, final Action1 callback) {
        final CanvasTexture canvasTexture = (CanvasTexture) t;
        final Canvas canvas = new Canvas(canvasTexture.bitmap);
        canvasTexture.bitmap.eraseColor(Color.TRANSPARENT);
        callback.invoke(canvas);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void fillRect(final float x1, final float y1, final float x2, final float y2, final IBrush2D b) {
        rect.set(x1, y1, x2, y2);
        // Sorting turns reversed corners, e.g. x1 30 and x2 10, into a valid 10..30 rectangle.
        rect.sort();
        ((BrushBase)b).drawRect(canvas, rect);
    }

    @Override
    public void fillPolygon(final float[] points, final int index, final int length, final IBrush2D b) {
        // Every four floats are read as opposite corners of one rectangle; a trailing remainder
        // under four is ignored.
        for (int i = 0, pointQuads = length / 4; i < pointQuads; i++) {
            final int offset = i * 4 + index;
            fillRect(points[offset], points[offset + 1], points[offset + 2], points[offset + 3], b);
        }
    }

    @Override
    public void strokeLines(final float[] coords, final int index, final int length, final IPen2D pen) {
        // Strokes each four-float group as a rectangle outline through strokeRect, so its
        // off-screen culling applies.
        for (int i = 0, lines = length / 4; i < lines; i++) {
            final int offset = i * 4 + index;
            strokeRect(coords[offset], coords[offset + 1], coords[offset + 2], coords[offset + 3], pen);
        }
    }

    /**
     * Goes to the pen's drawPolyline, which strokes each four floats as its own segment.
     */
    @Override
    public void drawPoints(float[] points, int index, int length, IPen2D pen) {
        ((PenBase)pen).drawPolyline(canvas, points, index, length);
    }

    /**
     * Uses the pen's drawSegments, which joins all points into one connected line.
     */
    @Override
    public void strokePolyline(final float[] points, final int index, final int length, final IPen2D pen) {
        ((PenBase)pen).drawSegments(canvas, points, index, length);
    }

    @Override
    public void drawTextureWithOpacity(final ITexture2D texture, final float x1, final float y1, final float x2, final float y2, final float opacity) {
        final CanvasTexture ct = (CanvasTexture)texture;

        final Bitmap b = ct.bitmap;
        final Rect bounds = ct.bounds;

        final boolean flipX = x1 > x2;
        final boolean flipY = y1 > y2;

        paint.setAlpha(ColorUtil.floatToAlpha(opacity));

        // A reversed coordinate pair means a mirrored image: the canvas is flipped about the
        // rectangle's midpoint and the pair swapped into ascending order, e.g. x1 100 and x2 50
        // scale by -1 around 75 and draw into 50..100.
        if (flipX || flipY) {
            canvas.save();

            float dx1 = x1;
            float dx2 = x2;

            float dy1 = y1;
            float dy2 = y2;

            if (flipX) {
                canvas.scale(-1f, 1f, (x1 + x2) / 2, 0);
                dx1 = x2;
                dx2 = x1;
            }

            if (flipY) {
                canvas.scale(1f, -1f, 0, (y1 + y2) / 2);
                dy1 = y2;
                dy2 = y1;
            }

            rect.set(dx1, dy1, dx2, dy2);
            canvas.drawBitmap(b, bounds, rect, paint);

            // restore confines the mirroring scale to this one draw.
            canvas.restore();
        } else {
            rect.set(x1, y1, x2, y2);
            canvas.drawBitmap(b, bounds, rect, paint);
        }
    }

    @Override
    public void drawTexture(final ITexture2D texture, final float x, final float y, final float opacity) {
        final CanvasTexture ct = (CanvasTexture)texture;

        paint.setAlpha(ColorUtil.floatToAlpha(opacity));
        // Draws at the texture's own pixel size with its top-left corner at x,y.
        rect.set(x, y, x + texture.getWidth(), y + texture.getHeight());
        canvas.drawBitmap(ct.bitmap, ct.bounds, rect, paint);
    }

    @Override
    public void strokeRect(final float x1, final float y1, final float x2, final float y2, final IPen2D p) {
        // Skips the rectangle when both x values lie left of 0, both y values above 0, or both
        // beyond height or width; e.g. x1 -5 and x2 -1 draw nothing.
        if (x1 < 0 && x2 < 0) {
            return;
        }
        if (y1 < 0 && y2 < 0) {
            return;
        }
        if (y1 > height && y2 > height) {
            return;
        }
        if (x1 > width && x2 > width) {
            return;
        }

        float l = x1;
        float t = y1;
        float r = x2;
        float b = y2;

        if (l > r) {
            //sort horizontally
            final float x = l;
            l = r;
            r = x;
        }
        if (t > b) {
            //sort vertically
            final float x = t;
            t = b;
            b = x;
        }
        ((PenBase)p).drawRectangle(canvas, l, t, r, b);
    }

    public IPathDrawingContext beginFillPath(final IBrush2D brush, final float x, final float y) {
        return pathFillContext.beginPath(brush, x, y);
    }

    @Override
    public void save() {
        canvas.save();
    }

    @Override
    public void restore() {
        canvas.restore();
    }

    @Override
    public void clipRect(final float l, final float t, final float r, final float b) {
        canvas.clipRect(l, t, r, b);
    }

    @Override
    public void scale(final float dx, final float dy) {
        canvas.scale(dx, dy);
    }

    @Override
    public void translate(final float dx, final float dy) {
        canvas.translate(dx, dy);
    }

    @Override
    public void rotate(final float a) {
        canvas.rotate(a);
    }

    /**
     * Drops the Canvas after a frame; drawing calls need a fresh attach afterwards.
     */
    public void reset() {
        canvas = null;
        width = 0;
        height = 0;
    }

    /**
     * Must run before any drawing call; width and height are cached here for strokeRect's culling.
     */
    public void attach(final Canvas canvas) {
        this.canvas = canvas;
        this.width = canvas.getWidth();
        this.height = canvas.getHeight();
    }

    @Override
    public void fillTriangles(float[] points, int index, int length, IBrush2D brush) {
        // The first x,y pair starts the strip and each following pair adds one triangle through
        // the fill context.
        final IPathDrawingContext c = beginFillPath(brush, points[index], points[index + 1]);
        for (int i = 1, trianglePoints = length / 2; i < trianglePoints; i++) {
            final int j = index + i * 2;
            c.moveTo(points[j], points[j + 1]);
        }
        c.endPath();
    }
}
