/*
 * Places an annotation. It checks whether the coordinates fit a surface, sets layout parameters,
 * recalculates coordinates for a viewport size, draws placement visuals, moves a handle by index,
 * and creates the action for a touch on an adorner.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

public interface IAnnotationPlacementStrategy {
    boolean isPlaceable(AnnotationCoordinates coordinates, IAnnotationSurface surface);

    void configureLayout(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams);

    void updateCoordinates(AnnotationCoordinates coordinates, float viewportWidth, float viewportHeight, IAnnotationSurface annotationsSurface);

    void drawPlacement(Canvas canvas);

    void moveHandle(float x, float y, int handleIndex);

    IAnnotationAdornerAction createAdornerAction(float x, float y, IAdornerLayer adornerLayer);
}
