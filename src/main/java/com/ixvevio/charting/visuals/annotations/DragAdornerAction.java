/*
 * Tracks the last touch point and moves the annotation by the change since then. Touch-down must
 * come before the first move, so the first step starts from the touch-down point.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Moves the whole annotation with the finger.
 */
class DragAdornerAction implements IAnnotationAdornerAction {
    private final AnnotationBase annotation;
    private float lastX;
    private float lastY;

    DragAdornerAction(AnnotationBase annotation) {
        this.annotation = annotation;
    }

    @Override
    public void onTouchDown(float x, float y) {
        lastX = x;
        lastY = y;
    }

    @Override
    public void onTouchMove(float x, float y) {
        // Example: down at (10, 10), then a move to (14, 7), moves the annotation by (4, -3).
        annotation.moveBy(x - lastX, y - lastY);
        lastX = x;
        lastY = y;
    }

    @Override
    public void onTouchUp() {
    }
}
