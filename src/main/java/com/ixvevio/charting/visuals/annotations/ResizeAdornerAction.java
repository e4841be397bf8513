/*
 * A resize gesture for one grip: each touch position is shifted by fixed offsets and passed to
 * resizeBy along with the grip index.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Moves one resizing grip of the annotation to the finger. The offsets turn adorner layer
 * coordinates into coordinates of the annotation surface.
 */
class ResizeAdornerAction implements IAnnotationAdornerAction {
    private final AnnotationBase annotation;
    private final int gripIndex;
    private final int offsetX;
    private final int offsetY;

    ResizeAdornerAction(AnnotationBase annotation, int gripIndex, int offsetX, int offsetY) {
        this.annotation = annotation;
        this.gripIndex = gripIndex;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onTouchDown(float x, float y) {
        // Applying the first touch at once makes the grip jump to the finger instead of waiting
        // for movement.
        onTouchMove(x, y);
    }

    @Override
    public void onTouchMove(float x, float y) {
        // Example: offsets (-20, -40) and a touch at (120, 90) pass (100, 50) to resizeBy.
        annotation.resizeBy(x + offsetX, y + offsetY, gripIndex);
    }

    /**
     * There is nothing to finish here, because every position was already applied during the
     * moves.
     */
    @Override
    public void onTouchUp() {
    }
}
