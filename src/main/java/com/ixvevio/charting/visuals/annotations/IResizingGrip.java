package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

/**
 * A grip that can be hit tested against a point and drawn at a point.
 */
public interface IResizingGrip {
    boolean a(float eventX, float eventY, float gripPointX, float gripPointY);
    void b(Canvas canvas, float x, float y);
}
