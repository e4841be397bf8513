/*
 * Plain pen: PenBase fully sets up the Paint, so applyStyle adds nothing.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.SolidPenStyle;

class SolidPen extends PenBase<SolidPenStyle> {
    SolidPen(final SolidPenStyle s, final float o) {
        super(s, o);
    }

    @Override
    protected void applyStyle(final Canvas canvas) {

    }
}
