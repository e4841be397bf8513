/*
 * Draws a rectangular annotation between two corner points, pt1 and pt2, holding a single content
 * view. Its strategy turns the two points into an offset, width and height, whichever corner each
 * one is. The content can be set from a layout resource, which is inflated, or from a view, and
 * either replaces whatever was shown before.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public class BoxAnnotation extends AnnotationBase
{
    protected static class CartesianAnnotationPlacementStrategy extends CartesianAnnotationPlacementStrategyBase<BoxAnnotation>
    {
        public CartesianAnnotationPlacementStrategy(final BoxAnnotation annotation, final boolean canMove)
        {
            super(annotation, canMove);
        }

        @Override
        public void configureLayout(final AnnotationCoordinates coordinates, final CanvasLayout.LayoutParams layoutParams)
        {
            final PointF point1 = coordinates.pt1;
            final PointF point2 = coordinates.pt2;

            float x1 = point1.x;
            float x2 = point2.x;
            float y1 = point1.y;
            float y2 = point2.y;

            // The corners may arrive in any order; after the swaps x1 is the left edge and x2 the
            // right edge.
            if (x2 < x1)
            {
                final float tempX = x1;
                x1 = x2;
                x2 = tempX;
            }

            // order so that y1 is the bottom and y2 the top edge
            if (!(y2 < y1))
            {
                final float tempY = y1;
                y1 = y2;
                y2 = tempY;
            }

            // Both edges are counted as inside, hence the +1. For pt1 (10,50) and pt2 (40,20), x
            // runs from 10 to 40 and y from 20 to 50, giving an offset of (10,20) and a 31 by 31
            // box.
            final float w = x2 - x1 + 1;
            final float h = y1 - y2 + 1;

            // The top edge y2 sets the vertical offset; offsets and sizes are truncated to int.
            layoutParams.setOffsetY((int) y2);
            layoutParams.setOffsetX((int) x1);

            layoutParams.setWidth((int) w);
            layoutParams.setHeight((int) h);
        }
    }

    public void setContentId(final int viewResourceId)
    {
        // The view is inflated with no parent, so it has no parent layout params until addView
        // attaches it.
        final View view = LayoutInflater.from(getContext()).inflate(viewResourceId, null, false);
        setContentView(view);
    }

    public void setContentView(final View view)
    {
        // Earlier content is removed, so the box always holds exactly the view given.
        removeAllViews();
        addView(view);
    }

    public BoxAnnotation(final Context context)
    {
        super(context);
    }

    @Override
    protected IAnnotationPlacementStrategy createPlacementStrategy(final CoordinateSystem coordinateSystem)
    {
        // Built with canMove set to true.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }
}
