/*
 * A contract for anything that draws an adorner, tests whether a point hits it, handles a touch
 * there, and can reset it.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

public interface IAdornerProvider {
    boolean hitTestAdorner(float x, float y);
    boolean handleAdornerTouch(float x, float y, IAdornerLayer adornerLayer);

    void drawAdorner(Canvas canvas);

    void resetAdorner();
}
