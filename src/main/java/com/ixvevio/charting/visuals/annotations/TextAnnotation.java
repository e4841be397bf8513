/*
 * Hosts a chart annotation whose editable text label is sized by the annotation's two anchor
 * points. The placement strategy first lets the base strategy lay out the view, then widens and
 * heightens the view to at least the on-screen span between pt1 and pt2.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.utility.ComparableUtil;

public class TextAnnotation extends TextAnnotationBase {
    public TextAnnotation(Context context) {
        super(context);
    }

// protected

    @Override
    protected IAnnotationPlacementStrategy createPlacementStrategy(CoordinateSystem type) {
        // The coordinate system argument is ignored, so every text annotation gets the Cartesian
        // strategy with the lower-bound grip enabled.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

// implementation

    protected static class CartesianAnnotationPlacementStrategy extends CartesianTextAnnotationPlacementStrategyBase<TextAnnotation> {
        protected CartesianAnnotationPlacementStrategy(TextAnnotation annotation, boolean isLowerBoundGripSupported) {
            super(annotation, isLowerBoundGripSupported);
        }

        @Override
        public void configureLayout(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            super.configureLayout(coordinates, layoutParams);

            // Absolute value keeps the span positive whichever point lies further right; for pt1.x
            // = 70 and pt2.x = 10.8 the width is 59.2, and the int cast below truncates it to 59.
            float width = Math.abs(coordinates.pt2.x - coordinates.pt1.x);

            if (ComparableUtil.isDefined(width)) {
                annotation.setMinimumWidth((int) width);
            }

            float height = Math.abs(coordinates.pt2.y - coordinates.pt1.y);

            // The minimum is only set when the span passes the isDefined check, so an undefined
            // span leaves the previous minimum in place.
            if (ComparableUtil.isDefined(height)) {
                annotation.setMinimumHeight((int) height);
            }
        }
    }
}
