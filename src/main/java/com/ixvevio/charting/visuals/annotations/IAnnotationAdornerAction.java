/*
 * Receives one touch gesture on an adorner: a press at a point, moves, and a release.
 */
package com.ixvevio.charting.visuals.annotations;

public interface IAnnotationAdornerAction {
    void onTouchUp();
    void onTouchDown(float x, float y);
    void onTouchMove(float x, float y);
}
