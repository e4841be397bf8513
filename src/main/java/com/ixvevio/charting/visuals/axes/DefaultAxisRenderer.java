/*
 * Owns one component for ticks and one for tick labels. They are created on the first layout after
 * attach, reset, detach or a render surface change, since each of these disposes them. layout
 * measures them and stores the size the axis needs. draw positions them for the current render
 * context, then paints the ticks and after them the labels, shifted past the ticks. The component
 * choice reads isOverlapped and isVertical only at creation, so a change to those flags takes
 * effect only after reset.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Draws the ticks and tick labels of an axis. A horizontal axis has its ticks along the top edge
 * and labels below them; a vertical one has ticks along the edge facing the chart and labels
 * beside them.
 */
class DefaultAxisRenderer implements IAxisRenderer {
    private IAxis axis;
    private AxisTicksRendererComponent ticks;
    private AxisTickLabelsRendererComponent labels;
    private final Rect layoutRect = new Rect();
    private int measuredWidth;
    private int measuredHeight;

    private void createComponents() {
        if (axis.isOverlapped()) {
            ticks = new AxisTicksRendererComponent.TopAlignedAxisTicksRendererComponent();
            labels = new AxisTickLabelsRendererComponent.HorizontalAxisTickLabelsRendererComponent();
        } else {
            ticks = axis.isVertical()
                    ? new AxisTicksRendererComponent.RightAlignedAxisTicksRendererComponent()
                    : new AxisTicksRendererComponent.LeftAlignedAxisTicksRendererComponent();
            labels = new AxisTickLabelsRendererComponent.VerticalAxisTickLabelsRendererComponent();
        }
    }

    @Override
    public void layout(IAssetManager2D assetManager, Rect availableRect) {
        if (axis == null)
            return;
        // Components exist only from a layout until the next dispose, so creating them here keeps
        // them in step with the current axis flags.
        if (ticks == null)
            createComponents();

        ticks.updateOffsets(axis);
        labels.measureLabels(axis);

        // Along the axis the full available extent is taken, and across it ticks and labels add
        // up; ticks 6 and labels 20 pixels high make an overlapped axis 26 pixels high.
        if (axis.isOverlapped()) {
            measuredWidth = availableRect.width();
            measuredHeight = ticks.getDesiredHeight() + labels.getDesiredHeight();
        } else {
            measuredWidth = ticks.getDesiredWidth() + labels.getDesiredWidth();
            measuredHeight = availableRect.height();
        }
    }

    @Override
    public int getMeasuredWidth() {
        return measuredWidth;
    }

    @Override
    public int getMeasuredHeight() {
        return measuredHeight;
    }

    @Override
    public void invalidate() {
        layoutRect.setEmpty();
    }

    @Override
    public void draw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // Before the first layout, or after a dispose with no layout since, there is nothing to
        // draw.
        if (axis == null || ticks == null)
            return;

        final int width = renderContext.getWidth();
        final int height = renderContext.getHeight();
        // Positions are recomputed on every draw from the render context size, not from the
        // measured size.
        ticks.updateLines(width, height, axis);
        labels.updateLabelPositions(width, height, axis);

        ticks.draw(renderContext, assetManager);
        // save and restore in try/finally keep the label translation out of later drawing, even if
        // drawing the labels throws.
        renderContext.save();
        try {
            // Labels move below the ticks when overlapped, to the right of them when neither
            // overlapped nor vertical, and stay untranslated on a vertical axis.
            if (axis.isOverlapped())
                renderContext.translate(0, ticks.getDesiredHeight());
            else if (!axis.isVertical())
                renderContext.translate(ticks.getDesiredWidth(), 0);
            labels.draw(renderContext, assetManager);
        } finally {
            renderContext.restore();
        }
    }

    @Override
    public void onLayoutChanged() {
        invalidate();
    }

    @Override
    public void onRenderSurfaceChanged() {
        dispose();
    }

    @Override
    public void dispose() {
        if (ticks != null) ticks.dispose();
        if (labels != null) labels.dispose();
        ticks = null;
        labels = null;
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
        // The components are disposed while the axis is still known, and then the axis is dropped,
        // so the next attach starts fresh.
        dispose();
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    /**
     * Called by AxisBase when orientation or title placement change: the components are chosen
     * again on the next layout.
     */
    @Override
    public void reset() {
        dispose();
    }

    @Override
    public void redraw() {
        invalidate();
    }
}
