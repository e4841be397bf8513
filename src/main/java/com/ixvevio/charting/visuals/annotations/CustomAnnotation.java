/*
 * Places a user-supplied view at an anchor point. Layout, grips and dragging come from the
 * anchor-point strategy; this class adds only a check that pt1 lies on the surface. The content
 * can be set from a layout resource, which is inflated, or from a view, and either replaces
 * earlier content.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevio.charting.strategyManager.CoordinateSystem;

public class CustomAnnotation extends AnchorPointAnnotation
{
    protected static class CartesianAnnotationPlacementStrategy extends CartesianAnchorPointAnnotationPlacementStrategyBase<CustomAnnotation>
    {
        protected CartesianAnnotationPlacementStrategy(final CustomAnnotation annotation, final boolean canMove) {
            super(annotation, canMove);
        }

        @Override
        public boolean isPlaceable(final AnnotationCoordinates coordinates, final IAnnotationSurface surface)
        {
            final PointF point1 = coordinates.pt1;

            final float x = point1.x;
            final float y = point1.y;

            // Placeable when pt1 lies within zero and the surface's width and height, with both
            // edges included; x equal to the layout width still passes.
            return !(x < 0 || x > surface.getLayoutWidth() || y < 0 || y > surface.getLayoutHeight());
        }
    }

    public void setContentId(final int viewResourceId)
    {
        // Inflated with no parent; the view gets its parent when setContentView adds it.
        final View view = LayoutInflater.from(getContext()).inflate(viewResourceId, null, false);
        setContentView(view);
    }

    public void setContentView(final View view)
    {
        // Clears earlier children so only the new view remains.
        removeAllViews();
        addView(view);
    }

    protected CustomAnnotation()
    {
        // No Context is passed to the base class.
        super(null);
    }

    @Override
    protected IAnnotationPlacementStrategy createPlacementStrategy(final CoordinateSystem coordinateSystem)
    {
        return new CartesianAnnotationPlacementStrategy(this, true);
    }
}
