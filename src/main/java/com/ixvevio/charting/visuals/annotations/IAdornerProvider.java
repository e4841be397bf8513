package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

/**
 * Adorner source: two hit tests at a point, a draw onto a canvas, and e.
 */
public interface IAdornerProvider {
    boolean b(float x, float y);
    boolean c(float x, float y, IAdornerLayer adornerLayer);

    void d(Canvas canvase);

    void e();
}
