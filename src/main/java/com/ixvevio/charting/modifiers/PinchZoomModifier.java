/*
 * Passes touch events to an Android ScaleGestureDetector that exists only between attachTo and
 * detach, and zooms from its scale callbacks. Each step rescales every axis in the collections the
 * direction selects, around the focal point between the fingers.
 */
package com.ixvevio.charting.modifiers;

import android.view.ScaleGestureDetector;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;

/**
 * Zooms the axes with a two-finger pinch, around the point between the fingers. The direction
 * says which axes take part (both by default).
 */
public class PinchZoomModifier extends ChartModifierBase {

    private Direction2D direction = Direction2D.XyDirection;
    private ScaleGestureDetector scaleGestureDetector;

    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            final IIxveVioSurface surface = getParentSurface();
            // Returning false tells the detector the step was not consumed, so it keeps
            // accumulating the scale until a step is handled.
            if (surface == null) {
                return false;
            }
            final float factor = detector.getScaleFactor();
            // XDirection skips the Y axes and YDirection skips the X axes; XyDirection zooms both.
            if (direction != Direction2D.YDirection) {
                zoomAxes(surface.getXAxes(), factor, detector.getFocusX(), detector.getFocusY());
            }
            if (direction != Direction2D.XDirection) {
                zoomAxes(surface.getYAxes(), factor, detector.getFocusX(), detector.getFocusY());
            }
            return true;
        }
    };

    public final Direction2D getDirection() {
        return direction;
    }

    public final void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        super.attachTo(parentServices);
        // Needs the parent surface for its context, so it runs after super.attachTo has cached the
        // surface.
        scaleGestureDetector = new ScaleGestureDetector(getParentSurface().getContext(), scaleListener);
    }

    @Override
    public void detach() {
        scaleGestureDetector = null;
        super.detach();
    }

    @Override
    public void onTouchEvent(ModifierTouchEventArgs args) {
        if (scaleGestureDetector != null && args.motionEvent != null) {
            scaleGestureDetector.onTouchEvent(args.motionEvent);
            // Only a pinch in progress marks the event handled; otherwise isHandled keeps its
            // value.
            args.isHandled |= scaleGestureDetector.isInProgress();
        }
    }

    /**
     * A factor above 1 (fingers apart) narrows the visible range; the data value under the focus
     * point stays where it is.
     */
    private static void zoomAxes(AxisCollection axes, float factor, float focusX, float focusY) {
        // A zero or negative factor would divide by zero or flip the range, so such steps are
        // ignored.
        if (factor <= 0f) {
            return;
        }
        for (int i = 0, size = axes.size(); i < size; i++) {
            final IAxis axis = axes.get(i);
            final ICoordinateCalculator calculator = axis.getCoordinateCalculator();
            final IRange range = axis.getDefaultRange();
            if (calculator == null || range == null) {
                continue;
            }
            // The focus pixel becomes a data value along the axis's own direction: Y for vertical
            // axes, X otherwise.
            final double focus = calculator.getDataValue(axis.isVertical() ? focusY : focusX);
            // Each side shrinks toward the focus by the factor: range 0 to 100, focus 40, factor 2
            // gives 40 - 40/2 = 20 and 40 + 60/2 = 70, so 40 keeps its 40% position in a range
            // half as wide.
            final double min = focus - (focus - range.getMinValue()) / factor;
            final double max = focus + (range.getMaxValue() - focus) / factor;
            axis.setVisibleRange(min, max);
        }
    }
}
