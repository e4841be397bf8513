package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

/**
 * Places, draws and moves an annotation for one coordinate system.
 */
public interface IAnnotationPlacementStrategy {
    boolean f(AnnotationCoordinates coordinates, IAnnotationSurface surface);

    void b(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams);

    void d(AnnotationCoordinates coordinates, float viewportWidth, float viewportHeight, IAnnotationSurface annotationsSurface);

    void c(Canvas canvas);

    /**
     * handleIndex is a grip index such as the 0 or 1 returned from grip hit tests.
     */
    void a(float x, float y, int handleIndex);

    IAnnotationAdornerAction e(float x, float y, IAdornerLayer adornerLayer);
}
