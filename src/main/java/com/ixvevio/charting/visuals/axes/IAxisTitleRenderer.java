/*
 * Declares the renderer for an axis title, with the same shape as the axis renderer: layout within
 * an available Rect, read back the measured width and height, and invalidate, reset or redraw. It
 * also listens for layout and render-surface changes.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;

public interface IAxisTitleRenderer extends IAxisLayoutChangeListener, IRenderSurfaceChangedListener, IAttachable, IDisposable, IDrawable {
    void layout(IAssetManager2D assetManager, Rect availableRect);

    int getMeasuredWidth();

    int getMeasuredHeight();

    void invalidate();

    void reset();

    void redraw();
}
