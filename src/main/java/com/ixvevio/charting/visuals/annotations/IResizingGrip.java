/*
 * A grip handle that draws itself at a point and tests whether a touch lands on a grip at a given
 * point.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

public interface IResizingGrip {
    boolean isHit(float eventX, float eventY, float gripPointX, float gripPointY);
    void drawGrip(Canvas canvas, float x, float y);
}
