/*
 * Presents a region of another render context, or a transposed view of it, as a context of its
 * own, and passes every draw and transform call through to the wrapped one. begin or beginRotated
 * must run before any drawing. They store the target, set the width and height to report, and save
 * the wrapped state before adding a translation, a clip or an axis swap. end restores that state
 * and drops the target, so each begin pairs with one end, and the same wrapper can then be used
 * again for the next region.
 */
package com.ixvevio.drawing.common;

import android.graphics.Rect;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.DisposableBase;

public final class RegionRenderContextWrapper extends DisposableBase implements IRenderContext2D {

    /**
     * Receives every forwarded call; begin or beginRotated sets it and end resets it to null.
     */
    private IRenderContext2D wrapped;
    /**
     * Size reported to callers, which is the region's size rather than the wrapped context's; both
     * are 0 after end.
     */
    private int width, height;

    @Override
    public void drawPoints(float[] points, int offset, int stride, IPen2D pen) {
        wrapped.drawPoints(points, offset, stride, pen);
    }

    @Override
    public void restore() {
        wrapped.restore();
    }

    @Override
    public void fillTriangles(float[] points, int offset, int stride, IBrush2D brush) {
        wrapped.fillTriangles(points, offset, stride, brush);
    }

    @Override
    public void scale(float scaleX, float scaleY) {
        wrapped.scale(scaleX, scaleY);
    }

    @Override
    public void drawTextureScaled(ITexture2D texture, float x, float y, float width, float height) {
        wrapped.drawTextureScaled(texture, x, y, width, height);
    }

    @Override
    public void drawTextureAt(ITexture2D texture, float x, float y) {
        wrapped.drawTextureAt(texture, x, y);
    }

    @Override
    public void drawTexture(ITexture2D texture, float x, float y, float opacity) {
        wrapped.drawTexture(texture, x, y, opacity);
    }

    @Override
    public void drawTextureWithOpacity(ITexture2D texture, float x, float y, float width, float height, float opacity) {
        wrapped.drawTextureWithOpacity(texture, x, y, width, height, opacity);
    }

    @Override
    public void save() {
        wrapped.save();
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public void begin(IRenderContext2D wrapped, Rect renderRect, boolean clipRegion) {
        this.wrapped = wrapped;
        // Size comes from the rectangle, so a region (10,20)-(110,70) reports 100 x 50 while
        // drawing.
        this.width = renderRect.width();
        this.height = renderRect.height();

        // Saving first lets the restore in end undo the translation and clip together.
        this.wrapped.save();
        // Moves the origin so that callers draw in region-local coordinates starting at (0,0).
        this.wrapped.translate(renderRect.left, renderRect.top);
        if (clipRegion) {
            // The clip is applied after the translation, so (0, 0, width, height) covers exactly
            // the region.
            this.wrapped.clipRect(0, 0, width, height);
        }
    }

    @Override
    public void fillRect(float left, float top, float right, float bottom, IBrush2D brush) {
        wrapped.fillRect(left, top, right, bottom, brush);
    }

    @Override
    public void strokeLines(float[] points, int offset, int stride, IPen2D pen) {
        wrapped.strokeLines(points, offset, stride, pen);
    }

    @Override
    public void fillPolygon(float[] combinedPoints, int offset, int stride, IBrush2D brush) {
        wrapped.fillPolygon(combinedPoints, offset, stride, brush);
    }

    @Override
    public void drawOnTexture(ICanvasTexture2D texture, Action1<IRenderContext2D> procedure) {
        wrapped.drawOnTexture(texture, procedure);
    }

    /**
     * Disposing the wrapper leaves the wrapped context untouched.
     */
    @Override
    public void dispose() {
    }

    /**
     * With clipRegion true, local (x, y) lands on wrapped (y, x): flip y, shift by the wrapped
     * width W, rotate 90 and shift by W again. So local (10, 30) draws at wrapped (30, 10), which
     * is why width and height swap.
     */
    public void beginRotated(IRenderContext2D wrapped, boolean clipRegion) {
        this.wrapped = wrapped;
        if (clipRegion) {
            this.width = wrapped.getHeight();
            this.height = wrapped.getWidth();
            this.wrapped.save();
            this.wrapped.translate(height, 0);
            this.wrapped.rotate(90F);
            this.wrapped.translate(0, height);
            this.wrapped.scale(1, -1);
        } else {
            // Otherwise the whole wrapped context is used as it is, with only the save that end
            // will undo.
            this.width = wrapped.getWidth();
            this.height = wrapped.getHeight();
            this.wrapped.save();
        }
    }

    @Override
    public void clipRect(float left, float top, float right, float bottom) {
        wrapped.clipRect(left, top, right, bottom);
    }

    @Override
    public void rotate(float angle) {
        wrapped.rotate(angle);
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public void strokePolyline(float[] points, int offset, int stride, IPen2D pen) {
        wrapped.strokePolyline(points, offset, stride, pen);
    }

    public void end() {
        // Undoes the save made in begin or beginRotated, removing its translation, clip or axis
        // swap.
        wrapped.restore();
        // Clearing the target ends forwarding; getWidth and getHeight then report 0.
        wrapped = null;
        height = width = 0;
    }

    /**
     * Forwarded transforms add to the region's transform inside the same save, so end removes them
     * as well.
     */
    @Override
    public void translate(float x, float y) {
        wrapped.translate(x, y);
    }

    @Override
    public void strokeRect(float left, float top, float right, float bottom, IPen2D pen) {
        wrapped.strokeRect(left, top, right, bottom, pen);
    }
}
