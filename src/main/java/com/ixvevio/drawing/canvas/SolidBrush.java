/*
 * Fills with one colour whose alpha is scaled by opacity; rectangles and paths use the same Paint
 * and ignore texture mapping.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.utility.ColorUtil;

class SolidBrush extends BrushBase<SolidBrushStyle> {
    protected SolidBrush(final SolidBrushStyle s, final float o, final TextureMappingMode textureMappingMode) {
        super(s, o, textureMappingMode);
        // setColor also sets alpha, replacing the alpha BrushBase set, so the style colour's own
        // alpha scaled by o is what applies.
        p.setColor(ColorUtil.scaleAlpha(s.color, o));
    }

    @Override
    public final int getColor() {
        return ((SolidBrushStyle) style).color;
    }

    @Override
    public void drawRect(final Canvas canvas, final RectF rect) {
        canvas.drawRect(rect, p);
    }

    @Override
    public void drawPath(final Canvas canvas, final Path path) {
        canvas.drawPath(path, p);
    }
}
