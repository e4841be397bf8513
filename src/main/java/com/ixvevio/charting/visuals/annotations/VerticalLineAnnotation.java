/*
 * Draws a vertical line annotation at the first anchor's x position, whose vertical extent comes
 * from a vertical gravity setting. Top gravity runs the line from the anchor up to the surface
 * top, bottom gravity from the anchor down to the surface bottom, center-vertical between the two
 * anchors, and fill-vertical over the whole surface height. The same masked gravity selects the
 * default label placement, which resize grips are drawn and how a touch is matched to a grip. Any
 * change of gravity triggers refresh so the line is laid out again.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class VerticalLineAnnotation extends LineAnnotationWithLabelsBase {
// plain fields

    private int topOffset;
    /**
     * topOffset and bottomOffset are applied in drawLine to whichever endpoint is upper and
     * whichever is lower.
     */
    private int bottomOffset;

// properties

    protected SmartPropertyInteger verticalGravity = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            refresh();
        }
    }, Gravity.FILL_VERTICAL);

// private

    private int getVerticalGravityMasked() {
        // Masking drops the horizontal bits, so Gravity.TOP | Gravity.LEFT is handled like
        // Gravity.TOP in every switch on this value.
        return getVerticalGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    }

    private void updateOffsets() {
        topOffset = bottomOffset = 0;
        throw null;
    }

// implementation

    @Override
    protected void calculateCoordinates(AnnotationCoordinates coordinates, IAnnotationSurface surface, ICoordinateCalculator x1Calculator, ICoordinateCalculator y1Calculator) {
        super.calculateCoordinates(coordinates, surface, x1Calculator, y1Calculator);

        // The line is vertical, so the second point takes the first point's x; its y is still the
        // second anchor's, which the center-vertical case below uses.
        coordinates.pt2.x = coordinates.pt1.x;

        float top, bottom;

        switch(getVerticalGravityMasked()) {
            case Gravity.TOP:
                top = coordinates.pt1.y;
                // Screen y grows downward, so 0 is the surface top: top gravity spans from the
                // anchor up to the top edge.
                bottom = 0;
            break;
            case Gravity.BOTTOM:
                top = coordinates.pt1.y;
                bottom = surface.getLayoutHeight();
            break;
            case Gravity.CENTER_VERTICAL:
                top = coordinates.pt1.y;
                bottom = coordinates.pt2.y;
            break;
            case Gravity.FILL_VERTICAL:
                top = 0;
                bottom = surface.getLayoutHeight();
            break;
            default:
                // Any other masked value, such as Gravity.NO_GRAVITY (0), is rejected here.
                throw new UnsupportedOperationException("The only supported gravity is Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL and Gravity.FILL_VERTICAL");
        }

        coordinates.pt1.y = top;
        coordinates.pt2.y = bottom;
    }

    @Override
    protected IAxis getUsedAxis() {
        IAxis xAxis = getXAxis();
        // The y axis is used unless the x axis reports itself overlapped, in which case the x axis
        // is used.
        return !xAxis.isOverlapped() ? getYAxis() : xAxis;
    }

    public final int getVerticalGravity() {
        return verticalGravity.getValue();
    }

    @Override
    protected void drawLine(Canvas canvas, PointF point1, PointF point2) {
        updateOffsets();

        // Because y grows downward, the smaller y is the upper end; for y1 = 20 and y2 = 300 the
        // segment becomes 20 + topOffset to 300 - bottomOffset, and when the points are swapped
        // the same offsets follow the upper and lower ends.
        if (point1.y < point2.y) {
            point1.y += topOffset;
            point2.y -= bottomOffset;
        } else {
            point2.y += topOffset;
            point1.y -= bottomOffset;
        }

        super.drawLine(canvas, point1, point2);
    }

    @Override
    protected IAnnotationPlacementStrategy createPlacementStrategy(CoordinateSystem type) {
        // As in TextAnnotation, the coordinate system is ignored and the Cartesian strategy is
        // always used.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    public final void setVerticalGravity(int value) {
        verticalGravity.setValue(value);
    }

    @Override
    protected LabelPlacement getDefaultLabelPlacement() {
        // Top gravity puts the label below, center-vertical puts it to the right, and bottom,
        // fill-vertical and any other value put it at the axis.
        switch (getVerticalGravityMasked()) {
            case Gravity.TOP: return LabelPlacement.Bottom;
            case Gravity.CENTER_VERTICAL: return LabelPlacement.Right;
            default: return LabelPlacement.Axis;
        }
    }

    protected static class CartesianAnnotationPlacementStrategy extends CartesianAnnotationWithLabelsPlacementStrategyBase<VerticalLineAnnotation> {
        protected CartesianAnnotationPlacementStrategy(VerticalLineAnnotation annotation, boolean isLowerBoundGripSupported) {
            super(annotation, isLowerBoundGripSupported);
        }

        @Override
        protected void buildSelectionPath(Path path, AnnotationCoordinates coordinates) {
        }

        @Override
        protected void drawResizeGrips(Canvas canvas, AnnotationCoordinates coordinates) {
            // Center-vertical and fill-vertical use the base grips; top, bottom and other
            // gravities draw one grip at pt1, shifted by the surface bounds' left and top into
            // canvas space.
            switch(annotation.getVerticalGravityMasked()) {
                case Gravity.CENTER_VERTICAL:
                case Gravity.FILL_VERTICAL:
                    super.drawResizeGrips(canvas, coordinates);
                break;
                default:
                    // a single grip at the anchored end of the line
                    PointF screenPoint = coordinates.pt1;
                    Rect innerRect = coordinates.annotationsSurfaceBounds;
                    annotation.getResizingGrip().drawGrip(canvas, screenPoint.x + innerRect.left, screenPoint.y + innerRect.top);
                break;
            }
        }

        @Override
        protected int findGripIndex(float x, float y, AnnotationCoordinates coordinates) {
            // Top and bottom gravity test only the pt1 grip, giving index 0 on a hit;
            // fill-vertical reports any base grip hit as index 0, so either end resizes the same
            // point; other values never hit.
            switch(annotation.getVerticalGravityMasked()) {
                case Gravity.CENTER_VERTICAL:
                    return super.findGripIndex(x, y, coordinates);
                case Gravity.TOP:
                case Gravity.BOTTOM:
                    PointF screenPoint = coordinates.pt1;
                    return annotation.getResizingGrip().isHit(x, y, screenPoint.x, screenPoint.y) ? 0 : -1;
                case Gravity.FILL_VERTICAL:
                    return super.findGripIndex(x, y, coordinates) == -1 ? -1 : 0;
            }
            return -1;
        }
    }
}
