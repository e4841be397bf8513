/*
 * Lets a subclass place an annotation by one anchor point, pt1, plus a horizontal and a vertical
 * anchor that say which part of the view sits on that point. The nested Cartesian strategy does
 * the work: configureLayout turns pt1 and the two anchors into layout offsets, the grip methods
 * draw and hit-test one grip at pt1, and clampToSurface moves pt1 by a drag delta while keeping it
 * inside the surface. It then writes the result back through setPointCoordinates with the
 * annotation's X and Y axes.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartProperty;

public abstract class AnchorPointAnnotation extends AnnotationBase
{
    /**
     * Both anchor properties report changes to this listener, whose body does nothing. Nothing
     * reacts to a new anchor here; configureLayout reads the current values when it runs.
     */
    private final SmartProperty.IPropertyChangeListener propertyChangeListener = new SmartProperty.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(final Object sender, final Object oldValue)
        {
        }
    };
    /**
     * With the defaults Left and Top, configureLayout uses plain offsets, so pt1 becomes the
     * view's top-left corner.
     */
    protected final SmartProperty<HorizontalAnchorPoint> horizontalAnchorPointProperty = new SmartProperty<HorizontalAnchorPoint>(propertyChangeListener, HorizontalAnchorPoint.Left);
    protected final SmartProperty<VerticalAnchorPoint> verticalAnchorPointProperty = new SmartProperty<VerticalAnchorPoint>(propertyChangeListener, VerticalAnchorPoint.Top);

    public final HorizontalAnchorPoint getHorizontalAnchorPoint()
    {
        return horizontalAnchorPointProperty.getValue();
    }

    public final VerticalAnchorPoint getVerticalAnchorPoint()
    {
        return verticalAnchorPointProperty.getValue();
    }

    public final void setHorizontalAnchorPoint(final HorizontalAnchorPoint value)
    {
        horizontalAnchorPointProperty.setValue(value);
    }

    public final void setVerticalAnchorPoint(final VerticalAnchorPoint value)
    {
        verticalAnchorPointProperty.setValue(value);
    }

    protected AnchorPointAnnotation(final Context context)
    {
        super(context);
    }

    /**
     * Subclasses that position by pt1 alone extend this; it casts the stored annotation back to
     * AnchorPointAnnotation to read anchors, grip and axes.
     */
    protected static abstract class CartesianAnchorPointAnnotationPlacementStrategyBase<T extends AnchorPointAnnotation>
            extends CartesianAnnotationPlacementStrategyBase<T>
    {
        protected CartesianAnchorPointAnnotationPlacementStrategyBase(final AnchorPointAnnotation annotation, final boolean canMove)
        {
            super(annotation, canMove);
        }

        @Override
        public void configureLayout(final AnnotationCoordinates coordinates, final CanvasLayout.LayoutParams layoutParams)
        {
            // pt1 is truncated to whole pixels here, so 12.9 becomes 12.
            final PointF point = coordinates.pt1;
            final int x = (int) point.x;
            final int y = (int) point.y;

            final HorizontalAnchorPoint horizontalAnchorPoint = ((AnchorPointAnnotation) annotation).getHorizontalAnchorPoint();

            // Left sets a plain offset; Center and Right pass the same x with a different
            // alignment flag and leave the shift to the layout params. An anchor value with no
            // case sets no X offset.
            switch (horizontalAnchorPoint)
            {
                case Left:
                    layoutParams.setOffsetX(x);
                    break;
                case Center:
                    layoutParams.setOffsetXWithAlignment(x, 1);
                    break;
                case Right:
                    layoutParams.setOffsetXWithAlignment(x, 2);
                    break;
            }

            final VerticalAnchorPoint verticalAnchorPoint = ((AnchorPointAnnotation) annotation).getVerticalAnchorPoint();

            // Mirrors the horizontal switch: Top sets a plain offset; Center and Bottom pass y
            // with their own alignment flag.
            switch (verticalAnchorPoint)
            {
                case Top:
                    layoutParams.setOffsetY(y);
                    break;
                case Center:
                    layoutParams.setOffsetYWithAlignment(y, 4);
                    break;
                case Bottom:
                    layoutParams.setOffsetYWithAlignment(y, 8);
                    break;
            }
        }

        @Override
        protected void drawResizeGrips(final Canvas canvas, final AnnotationCoordinates coordinates)
        {
            // pt1 is relative to the annotations surface, so the surface's left and top bounds are
            // added to draw the grip in canvas coordinates.
            final PointF point = coordinates.pt1;
            final float x = point.x + coordinates.annotationsSurfaceBounds.left;
            final float y = point.y + coordinates.annotationsSurfaceBounds.top;

            ((AnchorPointAnnotation) annotation).getResizingGrip().drawGrip(canvas, x, y);
        }

        @Override
        protected int findGripIndex(final float x, final float y, final AnnotationCoordinates coordinates)
        {
            // The hit test uses pt1 without the bounds shift used when drawing. There is one grip,
            // so a hit gives index 0 and a miss gives -1.
            final PointF point = coordinates.pt1;
            final float x1 = point.x;
            final float y1 = point.y;

            return ((AnchorPointAnnotation) annotation).getResizingGrip().isHit(x, y, x1, y1) ? 0 : -1;
        }

        @Override
        protected void clampToSurface(final AnnotationCoordinates originalCoordinates, float deltaX, float deltaY, final IAnnotationSurface annotationSurface)
        {
            // Only pt1 is moved; deltaX and deltaY are pulled back so the new point stays on the
            // surface.
            final PointF point = originalCoordinates.pt1;

            final float x1 = point.x;
            final float y1 = point.y;

            final float nextX = x1 + deltaX;
            final float nextY = y1 + deltaY;

            final int maxY = annotationSurface.getLayoutHeight();
            final int maxX = annotationSurface.getLayoutWidth();

            if (!(isInRange(nextX, maxX) && isInRange(nextY, maxY)))
            {
                // A NaN coordinate counts as 0 here, so no branch changes its delta.
                float correctionX = Float.isNaN(nextX) ? 0 : nextX;
                float correctionY = Float.isNaN(nextY) ? 0 : nextY;

                // Below zero the delta is cut by the overshoot, so the point lands on 0; for
                // example x1 = 5 and deltaX = -8 give nextX = -3, then deltaX = -5 and the new x
                // is 0.
                if (correctionX < 0)
                {
                    deltaX -= correctionX;
                }

                // Past the width the point is pulled to maxX - 1; for example x1 = 90, deltaX = 20
                // and maxX = 100 give nextX = 110, deltaX becomes 9 and the new x is 99.
                if (correctionX > maxX)
                {
                    deltaX -= (correctionX - (maxX - 1));
                }

                if (correctionY < 0)
                {
                    deltaY -= correctionY;
                }

                if (correctionY > maxY)
                {
                    deltaY -= (correctionY - (maxY - 1));
                }
            }

            final float nextX1 = x1 + deltaX;
            final float nextY1 = y1 + deltaY;

            // The clamped pixel point goes back through the annotation's own axes; the third
            // argument, 0, selects which point is being set.
            final IAxis xAxis = ((AnchorPointAnnotation) annotation).getXAxis();
            final IAxis yAxis = ((AnchorPointAnnotation) annotation).getYAxis();

            ((AnchorPointAnnotation) annotation).setPointCoordinates(nextX1, nextY1, 0, xAxis, yAxis);
        }
    }
}
