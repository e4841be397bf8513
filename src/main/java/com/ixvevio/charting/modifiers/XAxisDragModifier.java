/*
 * Tracks a single-finger drag that starts below the series area and, for each move, rescales the
 * first X axis by the horizontal distance moved since the previous event. Whether a drag is under
 * way is decided at touch down and ends at up or cancel; while it lasts the modifier marks events
 * as handled.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IRenderableSeriesArea;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;

/**
 * Scales the X axis when a finger drags along it below the series area: dragging right narrows
 * the visible range around its centre, dragging left widens it.
 */
public class XAxisDragModifier extends ChartModifierBase {

    private boolean isDragging;
    private float lastX;

    @Override
    public void onTouchEvent(ModifierTouchEventArgs args) {
        final MotionEvent event = args.motionEvent;
        if (event == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch down decides whether a drag starts; later moves outside the axis
                // keep dragging.
                isDragging = isOnXAxis(event.getX(), event.getY());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A second finger pauses scaling but keeps the drag, and lastX stays at the last
                // single-finger position.
                if (isDragging && event.getPointerCount() == 1) {
                    scaleXAxis(event.getX() - lastX);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            default:
                break;
        }
        args.isHandled |= isDragging;
    }

    /**
     * The X axis area is taken as everything below the series area.
     */
    private boolean isOnXAxis(float x, float y) {
        final IIxveVioSurface surface = getParentSurface();
        if (surface == null || getXAxis() == null) {
            return false;
        }
        final IRenderableSeriesArea seriesArea = surface.getRenderableSeriesArea();
        final Rect area = seriesArea != null ? seriesArea.getLayoutRect() : null;
        // Strictly below the bottom edge and within the left and right edges inclusive; an empty
        // area never counts.
        return area != null && !area.isEmpty() && y > area.bottom && x >= area.left && x <= area.right;
    }

    private void scaleXAxis(float deltaPixels) {
        final IAxis xAxis = getXAxis();
        final IRange range = xAxis.getDefaultRange();
        final int width = getParentSurface().getWidth();
        if (range == null || width <= 0) {
            return;
        }
        final double min = range.getMinValue();
        final double max = range.getMaxValue();
        final double center = (min + max) / 2d;
        // Dragging across the whole width halves (or doubles) the range.
        final double factor = Math.pow(2d, -deltaPixels / width);
        final double halfWidth = (max - min) / 2d * factor;
        xAxis.setVisibleRange(center - halfWidth, center + halfWidth);
    }
}
