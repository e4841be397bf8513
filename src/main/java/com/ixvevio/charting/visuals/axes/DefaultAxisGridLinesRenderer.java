/*
 * Builds one segment per major tick from the axis tick coordinates and strokes them all in one
 * call with the major grid pen. The axis comes from the service container in attachTo, and the
 * line extent comes from the last onResize. Nothing is drawn while detached, and width and height
 * stay 0 until a resize arrives.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Draws the major grid lines of an axis across the whole viewport, one line per major tick.
 */
class DefaultAxisGridLinesRenderer implements IAxisGridLinesRenderer {
    private final FloatValues vertices = new FloatValues();
    private IAxis axis;
    private int width;
    private int height;

    @Override
    public void onResize(IAssetManager2D assetManager, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void drawGridLines(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers layer) {
        if (axis == null || !axis.isAnimated())
            return;
        final PenStyle style = axis.getMajorGridStyle();
        if (style == null || !style.isVisible())
            return;

        final FloatValues coordinates = axis.getTickCoordinatesProvider().getTickCoordinates().getFirstCoordinates();
        final int count = coordinates.size();
        // Each line takes four floats, x1, y1, x2, y2; the array is fetched only after setSize, so
        // it has room for all of them.
        vertices.setSize(count * 4);
        final float[] c = coordinates.getItemsArray();
        final float[] v = vertices.getItemsArray();
        final boolean horizontal = axis.isOverlapped();
        // With isOverlapped, tick 50 on a viewport 300 pixels tall gives (50, 0)-(50, 300);
        // otherwise it gives (0, 50)-(width, 50).
        for (int i = 0, n = 0; i < count; i++) {
            v[n++] = horizontal ? c[i] : 0;
            v[n++] = horizontal ? 0 : c[i];
            v[n++] = horizontal ? c[i] : width;
            v[n++] = horizontal ? height : c[i];
        }
        if (count > 0)
            renderContext.strokeLines(v, 0, count * 4, assetManager.getDefaultPen(style));
    }

    @Override
    public void onRenderSurfaceChanged() {
    }

    @Override
    public void dispose() {
        // Frees the vertex buffer that is reused across frames.
        vertices.disposeItems();
    }

    @Override
    public void close() {
        dispose();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        axis = (IAxis) services.getService(IAxis.class);
    }

    @Override
    public void detach() {
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    @Override
    public void redraw() {
    }
}
