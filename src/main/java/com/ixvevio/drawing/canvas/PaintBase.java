/*
 * Gives each pen and brush its own Paint, created with the object.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Paint;

import com.ixvevio.core.framework.DisposableBase;

abstract class PaintBase extends DisposableBase {
    protected Paint p = new Paint();
}
