/*
 * Drawable that is told when a render surface attaches, changes size and detaches.
 */
package com.ixvevio.drawing.common;

public interface IRenderSurfaceRenderer extends IDrawable {

    void onSurfaceAttached(IRenderSurface renderSurface);

    void onSurfaceSizeChanged(int left, int top, int width, int height);

    void onSurfaceDetached(IRenderSurface renderSurface);

}
