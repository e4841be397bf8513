/*
 * Draws an axis marker: a label on an axis whose background is clipped to a shape with a point on
 * the side given by padding. On each coordinate update it refreshes an AxisInfo for the axis,
 * formats it into the displayed value through an optional provider, and then chooses padding and
 * rotation from the axis alignment. draw clips to a path built from the current padding whenever
 * the marker width is positive. Grip handling, clamping, layout and placement go through
 * AnnotationAxisHelper, keyed by the axis that getAxis picks.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Path;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.RotateLinearLayout;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.drawing.common.FontStyle;

public class AxisMarkerAnnotation extends AnchorPointAnnotation
{
    protected static class CartesianAnnotationPlacementStrategy<T extends AxisMarkerAnnotation>
            extends CartesianAnchorPointAnnotationPlacementStrategyBase<T>
    {
        @Override
        protected void drawResizeGrips(final Canvas canvas, final AnnotationCoordinates coordinates)
        {
            // Uses the axis picked by getAxis, so grips follow the Y axis only when the surface is
            // YAxis.
            AnnotationAxisHelper.drawResizeGrips(((AxisMarkerAnnotation)annotation).getAxis(), ((AxisMarkerAnnotation)annotation).getResizingGrip(), canvas, coordinates);
        }

        @Override
        protected int findGripIndex(final float x, final float y, final AnnotationCoordinates coordinates)
        {
            return AnnotationAxisHelper.findGripIndex(((AxisMarkerAnnotation)annotation).getAxis(), ((AxisMarkerAnnotation)annotation).getResizingGrip(), x, y, coordinates);
        }

        @Override
        protected void clampToSurface(final AnnotationCoordinates originalCoordinates, final float deltaX, final float deltaY, final IAnnotationSurface annotationSurface)
        {
            AnnotationAxisHelper.clampToSurface(annotation, ((AxisMarkerAnnotation)annotation).getAxis(), deltaX, deltaY, annotationSurface, originalCoordinates);
        }

        @Override
        protected IAnnotationAdornerAction createResizeAction(final int deltaX, final int deltaY, final int gripIndex)
        {
            // Every resize gives a ResizeAdornerAction on this annotation, whatever the deltas and
            // grip index.
            return new ResizeAdornerAction(annotation);
        }

        @Override
        public void configureLayout(final AnnotationCoordinates coordinates, final CanvasLayout.LayoutParams layoutParams)
        {
            // The anchor-point layout from pt1 runs first, and the axis helper then adjusts the
            // same params.
            super.configureLayout(coordinates, layoutParams);

            final IAxis axis = ((AxisMarkerAnnotation)annotation).getAxis();
            AnnotationAxisHelper.configureLayout(axis, layoutParams);
        }

        @Override
        public boolean isPlaceable(final AnnotationCoordinates coordinates, final IAnnotationSurface annotationSurface)
        {
            final IAxis axis = ((AxisMarkerAnnotation)annotation).getAxis();
            return AnnotationAxisHelper.isPlaceable(axis, coordinates, annotationSurface);
        }

        protected CartesianAnnotationPlacementStrategy(final AxisMarkerAnnotation annotation, final boolean canMove)
        {
            super(annotation, canMove);
        }
    }

    /**
     * Set by setLayoutFlags and passed to rotateLayout; true for top and bottom axes.
     */
    private RotateLinearLayout rotateLayout;
    private boolean horizontalLayout;
    private AxisInfo axisInfo;

    private void updateFormattedValue(final IFormattedValueProvider formattedValueProvider)
    {
        // With no provider the formatted value is left as it was.
        if (formattedValueProvider != null)
        {
            formattedValueProperty.setValueIfUpdatable(formattedValueProvider.formatValue(axisInfo));
        }
    }

    private void updateAxisInfo(final IAxis axis)
    {
        // The value comes from X1 when the axis reports auto range and from Y1 otherwise.
        final Comparable value = axis.isAutoRange() ? getX1() : getY1();

        // The existing AxisInfo is updated in place when it belongs to the same axis; for any
        // other axis, or on the first call, a new one is requested.
        if ((axisInfo != null) && (axisInfo.getAxis() == axis))
        {
            axisInfo.updateValue(value);
        }
        else
        {
            axisInfo = axis.getAxisInfoForValue(value);
        }
    }

    /**
     * Reused on every draw; draw rewinds it after use so each build starts from an empty path.
     */
    private Path markerPath = new Path();

    private boolean buildMarkerPath(final Path path)
    {
        // A zero or negative width means no clip path at all, and draw falls back to a plain draw.
        if (getMarkerPointWidth() <= 0)
        {
            return false;
        }

        final int paddingLeft   = getPaddingLeft();
        final int paddingTop    = getPaddingTop();
        final int paddingRight  = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        final int width    = getWidth();
        final int height   = getHeight();
        final int contentRight  = width - paddingRight;
        final int contentBottom = height - paddingBottom;

        // TOP
        // start at the top-left content corner,
        // peak at the top-center when there is top padding,
        // then go to the top-right content corner
        path.moveTo(paddingLeft, paddingTop);

        if (paddingTop != 0)
        {
            path.lineTo(width / 2, 0);
        }

        path.lineTo(contentRight, paddingTop);

        // RIGHT
        // peak at the center-right when there is right padding,
        // then go to the bottom-right content corner
        if (paddingRight != 0)
        {
            path.lineTo(width, height / 2);
        }

        path.lineTo(contentRight, contentBottom);

        // BOTTOM
        // peak at the bottom-center when there is bottom padding,
        // then go to the bottom-left content corner
        if (paddingBottom != 0)
        {
            path.lineTo(width / 2, height);
        }

        path.lineTo(paddingLeft, contentBottom);

        // LEFT
        // peak at the center-left when there is left padding,
        // closing back to the top-left
        if (paddingLeft != 0)
        {
            path.lineTo(0, height / 2);
        }

        path.close();

        return true;
    }

    private void setLayoutFlags(final IAxis axis)
    {
        // The point goes on the side facing away from the axis: a Left axis pads the right edge
        // and a Top axis pads the bottom. Padding equals the marker width.
        switch (axis.getAlignment())
        {
            case Left:
                horizontalLayout = false;
                setPadding(0, 0, getMarkerPointWidth(), 0);
                break;
            case Top:
                horizontalLayout = true;
                setPadding(0, 0, 0, getMarkerPointWidth());
                break;
            case Bottom:
                horizontalLayout = true;
                setPadding(0, getMarkerPointWidth(), 0, 0);
                break;
            case Right:
                horizontalLayout = false;
                setPadding(getMarkerPointWidth(), 0, 0, 0);
                break;
            case Auto:
                // For Auto, an auto-range axis is laid out like a Bottom axis and any other like a
                // Right axis.
                if (axis.isAutoRange())
                {
                    horizontalLayout = true;
                    setPadding(0, getMarkerPointWidth(), 0, 0);
                }
                else
                {
                    horizontalLayout = false;
                    setPadding(getMarkerPointWidth(), 0, 0, 0);
                }
                break;
            default:
                // Any alignment besides the five handled cases is rejected.
                throw new IllegalArgumentException();
        }
    }

    public final IAxis getAxis()
    {
        return getAnnotationSurface() == AnnotationSurfaceEnum.YAxis ? getYAxis() : getXAxis();
    }

    public final AxisInfo getAxisInfo()
    {
        return axisInfo;
    }

    @Override
    protected float calculatePixelValue(final Comparable value,
                                        final int defaultResult,
                                        final ICoordinateCalculator calc,
                                        final Direction2D zeroLineDirection)
    {
        return super.calculatePixelValue(value, defaultResult, calc, zeroLineDirection) - calc.getMinorCount();
    }

    @Override
    protected void recalculate(final ICoordinateCalculator xCalc, final ICoordinateCalculator yCalc)
    {
        // Only the calculator for the marker's own direction must exist: X when the axis is
        // auto-range, Y otherwise. Without it, nothing is updated.
        final boolean isNotNull = getAxis().isAutoRange() ? xCalc != null : yCalc != null;
        if (isNotNull)
        {
            updateCoordinates(xCalc, yCalc);
        }
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        // The theme colour is only a fallback and never replaces a background that is already set.
        if (getBackground() == null)
        {
            setBackgroundColor(themeProvider.getAxisMarkerBackgroundStyle().getColor());
        }
    }

    @Override
    protected void updateCoordinates(final ICoordinateCalculator xCalculator, final ICoordinateCalculator yCalculator)
    {
        // The order matters: the base coordinates are set first, then AxisInfo is refreshed from
        // the new X1 or Y1, and only then is it formatted. Padding and rotation follow last.
        super.updateCoordinates(xCalculator, yCalculator);

        final IAxis axis = getAxis();

        updateAxisInfo(axis);
        final IFormattedValueProvider formattedValueProvider = getFormattedValueProvider();
        updateFormattedValue(formattedValueProvider);
        setLayoutFlags(axis);

        rotateLayout.setShouldRotate(horizontalLayout);
    }

    @Override
    public void draw(final Canvas canvas)
    {
        // buildMarkerPath appends to markerPath, so the path is rewound after each clipped draw;
        // without that, shapes from earlier frames would pile up. The canvas save and restore keep
        // the clip from leaking into later drawing.
        if (buildMarkerPath(markerPath))
        {
            canvas.save();
            canvas.clipPath(markerPath);
            super.draw(canvas);
            canvas.restore();
            markerPath.rewind();
        }
        else
        {
            super.draw(canvas);
        }
    }

    public final FontStyle getFontStyle()
    {
        return (FontStyle) fontStyleProperty.getValue();
    }

    public final CharSequence getFormattedValue()
    {
        return (CharSequence) formattedValueProperty.getValue();
    }

    public final IFormattedValueProvider getFormattedValueProvider()
    {
        return (IFormattedValueProvider) formattedValueProviderProperty.getValue();
    }

    public final int getMarkerPointWidth()
    {
        return markerPointWidthProperty.getValue();
    }

    public final void setFontStyle(final FontStyle fontStyle)
    {
        fontStyleProperty.setValue(fontStyle);
    }

    public final void setFormattedValue(final CharSequence formattedValue)
    {
        formattedValueProperty.setValue(formattedValue);
    }

    public final void setFormattedValueProvider(final IFormattedValueProvider formattedValueProvider)
    {
        formattedValueProviderProperty.setValue(formattedValueProvider);
    }

    public final void setMarkerPointWidth(final int flatPointWidth)
    {
        markerPointWidthProperty.setValue(flatPointWidth);
    }

    protected SmartProperty fontStyleProperty;
    protected SmartProperty formattedValueProviderProperty;
    protected SmartProperty formattedValueProperty;
    protected SmartPropertyInteger markerPointWidthProperty;

    protected AxisMarkerAnnotation()
    {
        // No Context is passed to the base class.
        super(null);
    }

    @Override
    protected IAnnotationPlacementStrategy createPlacementStrategy(final CoordinateSystem coordinateSystem)
    {
        // Built with canMove set to false.
        return new CartesianAnnotationPlacementStrategy<AxisMarkerAnnotation>(this,  false);
    }
}
