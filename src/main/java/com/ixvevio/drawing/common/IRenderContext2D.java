/*
 * Drawing surface for 2D output: state save and restore, transforms and clipping, point, line and
 * polygon drawing with pens and brushes, and texture blits. Pens stroke and brushes fill. Point
 * arrays are passed with an offset and a length, so callers can draw part of a larger buffer.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IDisposable;

public interface IRenderContext2D extends IDisposable {
    /**
     * Callers pair save with restore, as RegionRenderContextWrapper does around its transforms.
     */
    void save();
    void restore();

    int getWidth();
    int getHeight();

    void translate(float x, float y);
    void scale(float scaleX, float scaleY);
    void rotate(float angle);

    void clipRect(float left, float top, float right, float bottom);

    /**
     * The procedure receives a render context that draws onto the given canvas texture.
     */
    void drawOnTexture(ICanvasTexture2D canvasTexture, Action1<IRenderContext2D> procedure);

    void drawPoints(float[] points, int offset, int length, IPen2D pen);
    void strokeLines(float[] points, int offset, int length, IPen2D pen);
    void strokePolyline(float[] points, int offset, int length, IPen2D pen);

    void fillPolygon(float[] points, int offset, int length, IBrush2D brush);
    void fillTriangles(float[] points, int offset, int length, IBrush2D brush);

    void fillRect(float left, float top, float right, float bottom, IBrush2D brush);
    void strokeRect(float left, float top, float right, float bottom, IPen2D pen);

    void drawTexture(ITexture2D texture, float x, float y, float opacity);
    void drawTextureWithOpacity(ITexture2D texture, float x, float y, float width, float height, float opacity);
    void drawTextureScaled(ITexture2D texture, float x, float y, float width, float height);
    void drawTextureAt(ITexture2D texture, float x, float y);
}
