/*
 * Computes the title size for the axis layout. The title is laid out as one line at its natural
 * width in the axis title font. When the axis is not overlapped, width and height are swapped.
 * Callers only use the measured size: the StaticLayout is kept but never drawn here, and every
 * lifecycle call except layout just drops it.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Measures the axis title with the title font. A horizontal axis stacks it below the labels, a
 * vertical one beside them.
 */
class DefaultAxisTitleRenderer implements IAxisTitleRenderer {
    private final TextPaint textPaint = new TextPaint();
    private IAxis axis;
    private StaticLayout layout;
    private int measuredWidth;
    private int measuredHeight;

    @Override
    public void layout(IAssetManager2D assetManager, Rect availableRect) {
        // Reset first, so a missing axis, title or font leaves a size of 0 by 0 rather than the
        // previous title's size.
        layout = null;
        measuredWidth = 0;
        measuredHeight = 0;
        if (axis == null)
            return;

        final CharSequence title = axis.getTitleLabel();
        if (title == null || title.length() == 0 || axis.getTitleFontStyle() == null)
            return;

        // The shared paint is overwritten with the title font on every layout.
        axis.getTitleFontStyle().applyToPaint(textPaint);
        // Rounded up to whole pixels, and the builder always gets a width of at least 1.
        final int width = (int) Math.ceil(Layout.getDesiredWidth(title, textPaint));
        layout = StaticLayout.Builder.obtain(title, 0, title.length(), textPaint, Math.max(width, 1)).build();
        // Example: a title 80 pixels wide and 14 high measures 80 by 14 when overlapped and 14 by
        // 80 otherwise.
        measuredWidth = axis.isOverlapped() ? width : layout.getHeight();
        measuredHeight = axis.isOverlapped() ? layout.getHeight() : width;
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
        // The measured sizes are kept; only the next layout changes them.
        layout = null;
    }

    @Override
    public void draw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // The title texture is drawn by the axis renderer's label pass; nothing is kept here
        // between frames.
    }

    @Override
    public void onLayoutChanged() {
        invalidate();
    }

    @Override
    public void onRenderSurfaceChanged() {
        invalidate();
    }

    @Override
    public void dispose() {
        layout = null;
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
    public void reset() {
        invalidate();
    }

    @Override
    public void redraw() {
        invalidate();
    }
}
