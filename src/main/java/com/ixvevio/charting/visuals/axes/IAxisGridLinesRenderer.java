/*
 * Grid line drawer that also follows render-surface changes, attaches and disposes, and is resized
 * through onResize with a width and height.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.drawing.common.IAssetManager2D;

public interface IAxisGridLinesRenderer extends IAxisGridLinesDrawable, IRenderSurfaceChangedListener, IAttachable, IDisposable {
    void onResize(IAssetManager2D assetManager, int width, int height);

    void redraw();
}
