/*
 * Fills with a linear gradient whose geometry depends on what is drawn: rectangles follow the
 * texture mapping mode, while paths always span the whole canvas.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

class GradientBrush extends BrushBase<LinearGradientBrushStyle> {
    protected GradientBrush(final LinearGradientBrushStyle s, final float opacity, final TextureMappingMode textureMappingMode) {
        super(s, opacity, textureMappingMode);
    }

    @Override
    public int getColor() {
        // Reports the first gradient colour as the brush's single colour.
        return ((LinearGradientBrushStyle) style).colors[0];
    }

    @Override
    public void drawRect(final Canvas canvas, final RectF rect) {
        // The shared Paint must be set up for this rect before drawing, or the previous
        // primitive's mapping would be used.
        applyTextureBounds(canvas, rect);
        canvas.drawRect(rect, p);
    }

    @Override
    public void drawPath(final Canvas canvas, final Path path) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        style.applyToPaint(p, 0, 0, width, height);
        canvas.drawPath(path, p);
    }
}
