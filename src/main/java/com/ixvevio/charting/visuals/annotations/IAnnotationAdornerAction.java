package com.ixvevio.charting.visuals.annotations;

/**
 * Adorner action with one no-argument call and two calls taking a point.
 */
public interface IAnnotationAdornerAction {
    void a();
    void b(float x, float y);
    void c(float x, float y);
}
