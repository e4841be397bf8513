/*
 * Provides a text annotation shown on an axis. getAxis picks the Y axis when the annotation's
 * surface is YAxis and the X axis otherwise. Its placement strategy hands grip drawing, hit
 * testing, clamping, layout and the placeable check to AnnotationAxisHelper, so each of these
 * follows the chosen axis. The strategy is built with canMove set to false.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public class AxisLabelAnnotation extends TextAnnotationBase
{
    @Override
    protected float calculatePixelValue(final Comparable value,
                                        final int defaultResult,
                                        final ICoordinateCalculator calc,
                                        final Direction2D zeroLineDirection)
    {
        // The pixel position from the base class is reduced by the calculator's getMinorCount
        // value.
        return super.calculatePixelValue(value, defaultResult, calc, zeroLineDirection) - calc.getMinorCount();
    }

    public final IAxis getAxis()
    {
        // Any surface other than YAxis, not just an X-axis surface, yields the X axis.
        return getAnnotationSurface() == AnnotationSurfaceEnum.YAxis ? getYAxis() : getXAxis();
    }

    protected static class CartesianAnnotationPlacementStrategy extends CartesianTextAnnotationPlacementStrategyBase<AxisLabelAnnotation>
    {
        protected CartesianAnnotationPlacementStrategy(final AxisLabelAnnotation annotation, final boolean canMove)
        {
            super(annotation, canMove);
        }

        @Override
        protected void drawResizeGrips(final Canvas canvas, final AnnotationCoordinates coordinates)
        {
            // Grips are drawn for the current axis, so switching the surface to YAxis also changes
            // which axis the helper uses.
            AnnotationAxisHelper.drawResizeGrips(((AxisLabelAnnotation) annotation).getAxis(), ((AxisLabelAnnotation) annotation).getResizingGrip(), canvas, coordinates);
        }

        @Override
        protected int findGripIndex(final float x, final float y, final AnnotationCoordinates coordinates)
        {
            return AnnotationAxisHelper.findGripIndex(((AxisLabelAnnotation) annotation).getAxis(), ((AxisLabelAnnotation) annotation).getResizingGrip(), x, y, coordinates);
        }

        @Override
        protected void clampToSurface(final AnnotationCoordinates originalCoordinates, final float deltaX, final float deltaY, final IAnnotationSurface annotationSurface)
        {
            AnnotationAxisHelper.clampToSurface(annotation, ((AxisLabelAnnotation) annotation).getAxis(), deltaX, deltaY, annotationSurface, originalCoordinates);
        }

        @Override
        protected IAnnotationAdornerAction createResizeAction(final int deltaX, final int deltaY, final int gripIndex)
        {
            // The deltas and grip index are ignored; every resize gives a new ResizeAdornerAction
            // on this annotation.
            return new ResizeAdornerAction(annotation);
        }

        @Override
        public void configureLayout(final AnnotationCoordinates coordinates, final CanvasLayout.LayoutParams layoutParams)
        {
            // The base layout runs first, and the helper then adjusts the same layout params for
            // the axis.
            super.configureLayout(coordinates, layoutParams);

            final IAxis axis = ((AxisLabelAnnotation) annotation).getAxis();
            AnnotationAxisHelper.configureLayout(axis, layoutParams);
        }

        @Override
        public boolean isPlaceable(final AnnotationCoordinates coordinates, final IAnnotationSurface annotationSurface)
        {
            final IAxis axis = ((AxisLabelAnnotation) annotation).getAxis();
            return AnnotationAxisHelper.isPlaceable(axis, coordinates, annotationSurface);
        }
    }

    protected AxisLabelAnnotation()
    {
        // No Context is passed to the base class.
        super(null);
    }

    @Override
    protected IAnnotationPlacementStrategy createPlacementStrategy(final CoordinateSystem coordinateSystem)
    {
        return new CartesianAnnotationPlacementStrategy(this, false);
    }
}
