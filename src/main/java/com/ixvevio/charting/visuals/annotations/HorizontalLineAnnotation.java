/*
 * Draws a horizontal line annotation at the height of its first point. The horizontal span comes
 * from the masked horizontal gravity: LEFT runs from the surface's left edge to pt1,
 * CENTER_HORIZONTAL keeps both computed points, RIGHT runs from pt1 to the layout width, and
 * FILL_HORIZONTAL spans the whole width. The same gravity chooses the Auto label placement and
 * whether the nested strategy draws and hit-tests one grip or two. Changing the gravity calls
 * refresh().
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class HorizontalLineAnnotation extends LineAnnotationWithLabelsBase {

    /**
     * These are insets removed from the left and right ends of the drawn line in drawLine, applied
     * to whichever point is further left or right.
     */
    private int leftOffset;
    private int rightOffset;
    /**
     * The default is FILL_HORIZONTAL, a full-width line. Every change calls refresh().
     */
    protected SmartPropertyInteger horizontalGravity = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            refresh();
        }
    }, Gravity.FILL_HORIZONTAL);

    private void updateOffsets() {
        rightOffset = leftOffset = 0;
        throw null;
    }

    /**
     * Only the horizontal bits of the gravity are kept, so a value that also carries vertical
     * flags, such as FILL_HORIZONTAL | TOP, still matches the horizontal cases.
     */
    private int getHorizontalGravityMasked() {
        return getHorizontalGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Override
    protected void drawLine(Canvas canvas, PointF pt1, PointF pt2){
        updateOffsets();
        // The insets are applied from whichever point is on the left. For example, a line from
        // x=300 to x=10 gets leftOffset added to pt2 and rightOffset taken from pt1.
        if (pt1.x < pt2.x) {
            pt1.x += leftOffset;
            pt2.x -= rightOffset;
        }else{
            pt2.x += leftOffset;
            pt1.x -= rightOffset;
        }
        super.drawLine(canvas, pt1, pt2);
    }

    @Override
    protected void calculateCoordinates(AnnotationCoordinates coordinates,
                                        IAnnotationSurface annotationsSurface,
                                        ICoordinateCalculator xAxisCalculator,
                                        ICoordinateCalculator yAxisCalculator) {
        // The base pass fills both points. pt2.y is then forced to pt1.y, so the drawn line is
        // always horizontal at pt1's height.
        super.calculateCoordinates(coordinates, annotationsSurface, xAxisCalculator, yAxisCalculator);
        coordinates.pt2.y = coordinates.pt1.y;

        float x1, x2;
        int layoutWidth;

        // Gravity sets the span in surface pixels. For example, with pt1.x=120 on a surface 400
        // wide, LEFT gives 0..120, RIGHT gives 120..400, FILL_HORIZONTAL gives 0..400, and
        // CENTER_HORIZONTAL keeps the two computed x values.
        switch(getHorizontalGravityMasked()){
            case Gravity.LEFT:
                x1 = 0;
                x2 = coordinates.pt1.x;
                break;
            case Gravity.CENTER_HORIZONTAL:
                x1 = coordinates.pt1.x;
                x2 = coordinates.pt2.x;
                break;
            case Gravity.RIGHT:
                x1 = coordinates.pt1.x;
                layoutWidth = annotationsSurface.getLayoutWidth();
                x2 = layoutWidth;
                break;
            case Gravity.FILL_HORIZONTAL:
                x1 = 0;
                layoutWidth = annotationsSurface.getLayoutWidth();
                x2 = layoutWidth;
                break;
            // A masked value of 0 reaches this branch and throws. That happens, for example, when
            // only a vertical gravity such as Gravity.TOP is set.
            default:
                throw new UnsupportedOperationException("The only supported gravity is " +
                        "Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL and Gravity.FILL_HORIZONTAL");
        }

        coordinates.pt1.x = x1;
        coordinates.pt2.x = x2;
    }

    @Override
    protected IAxis getUsedAxis() {
        // Returns the Y axis when U() on the X axis returns true, and otherwise the X axis. The
        // label value and the Axis label surface use this result.
        IAxis axis = getXAxis();
        return axis.U() ? getYAxis() : axis;
    }

    @Override
    protected LabelPlacement getDefaultLabelPlacement() {
        // A full-width line puts its label on the axis. Lines anchored left or right put it at the
        // matching top corner, and a centred line puts it on top.
        switch(getHorizontalGravityMasked()){
            case Gravity.CENTER_HORIZONTAL: return LabelPlacement.Top;
            case Gravity.FILL_HORIZONTAL  : return LabelPlacement.Axis;
            case Gravity.LEFT             : return LabelPlacement.TopLeft;
            case Gravity.RIGHT            : return LabelPlacement.TopRight;
        }

        // Unknown gravity falls back to Top here, whereas calculateCoordinates throws for the same value.
        return LabelPlacement.Top;
    }

    @Override
    protected IAnnotationPlacementStrategy createPlacementStrategy(CoordinateSystem coordinateSystem) {
        // The nested strategy is used so that grip drawing and grip hits follow the gravity. true
        // is passed as allowMovementAlongXAxis.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    public final int getHorizontalGravity(){
        return horizontalGravity.getValue();
    }

    public final void setHorizontalGravity(int value){
        horizontalGravity.setValue(value);
    }

    /**
     * A placement strategy whose grip drawing and grip hit testing depend on the annotation's
     * gravity. For LEFT and RIGHT only pt1 carries a grip, because the other end is pinned to a
     * surface edge.
     */
    protected static class CartesianAnnotationPlacementStrategy
            extends CartesianAnnotationWithLabelsPlacementStrategyBase<HorizontalLineAnnotation> {

        protected CartesianAnnotationPlacementStrategy(
                HorizontalLineAnnotation annotation, boolean allowMovementAlongXAxis) {
            super(annotation, allowMovementAlongXAxis);
        }

        @Override
        protected void drawResizeGrips(Canvas canvas, AnnotationCoordinates coordinates) {
            // Full-width and centred lines draw both end grips through the base. Every other
            // gravity draws a single grip at pt1, shifted by the surface bounds' left and top into
            // canvas coordinates.
            switch(annotation.getHorizontalGravityMasked()){
                case Gravity.FILL_HORIZONTAL:
                case Gravity.CENTER_HORIZONTAL:
                    super.drawResizeGrips(canvas, coordinates);
                    break;
                default:
                    PointF pt = coordinates.pt1;
                    float x = pt.x + coordinates.annotationsSurfaceBounds.left;
                    float y = pt.y + coordinates.annotationsSurfaceBounds.top;
                    annotation.getResizingGrip().drawGrip(canvas, x, y);
            }
        }

        @Override
        protected int findGripIndex(float x, float y, AnnotationCoordinates coordinates) {
            int index = -1;
            switch(annotation.getHorizontalGravityMasked()){
                case Gravity.CENTER_HORIZONTAL:
                    index = super.findGripIndex(x, y, coordinates);
                    break;
                case Gravity.LEFT:
                case Gravity.RIGHT:
                    PointF pt = coordinates.pt1;
                    float pointX = pt.x;
                    float pointY = pt.y;
                    boolean hitTest = annotation.getResizingGrip().isHit(x, y, pointX, pointY);
                    // pt1 is the only grip here, so the only possible hit index is 0.
                    index = hitTest ? 0 : -1;
                    break;
                case Gravity.FILL_HORIZONTAL:
                    // any grip hit on a full-width line is reported as the first one
                    index = super.findGripIndex(x, y, coordinates) == -1 ? -1 : 0;
                    break;
            }

            return index;
        }

        @Override
        protected void buildSelectionPath(Path path, AnnotationCoordinates coordinates) {

        }
    }
}
