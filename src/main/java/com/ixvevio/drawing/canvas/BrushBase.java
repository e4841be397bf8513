/*
 * Base for fill brushes drawing onto an Android Canvas: it keeps the style, opacity and texture
 * mapping mode, sets the Paint alpha from the opacity, and defines equality over those three
 * values. Subclasses implement rectangle and path fills and can call applyTextureBounds to size
 * the style's paint setup to either the primitive or the whole canvas before drawing.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.utility.ColorUtil;

abstract class BrushBase<T extends BrushStyle> extends PaintBase implements IBrush2D {
    protected final BrushStyle style;
    protected final float opacity;
    protected final TextureMappingMode textureMappingMode;

    private final boolean transparent;

    protected BrushBase(final BrushStyle s, final float o, final TextureMappingMode tmm) {
        style = s;
        opacity = o;
        textureMappingMode = tmm;
        transparent = o == 0 && s.isVisible();
        // Alpha comes from opacity here; a subclass that later calls Paint.setColor replaces it.
        p.setAlpha(ColorUtil.floatToAlpha(o));
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BrushBase that = (BrushBase)o;

        return Float.compare(that.opacity, opacity) == 0
                && style.equals(that.style)
                && textureMappingMode == that.textureMappingMode;
    }

    @Override
    public int hashCode() {
        int result = style.hashCode();
        // -0.0f compares equal to +0.0f in this test, so both hash to 0.
        result = 31 * result + (opacity != +0.0f ? Float.floatToIntBits(opacity) : 0);
        result = 31 * result + textureMappingMode.hashCode();
        return result;
    }

    @Override
    public void dispose() {

    }

    /**
     * PerPrimitive maps the style onto the truncated bounds, e.g. (10.7, 20.2, 110.9, 70) gives
     * origin 10,20 and size 100x49; any other mode uses the full canvas.
     */
    protected final void applyTextureBounds(final Canvas canvas, final RectF bounds) {
        if (textureMappingMode == TextureMappingMode.PerPrimitive) {
            style.applyToPaint(p, (int)bounds.left, (int)bounds.top, (int)bounds.width(), (int)bounds.height());
        } else {
            style.applyToPaint(p, 0, 0, canvas.getWidth(), canvas.getHeight());
        }
    }

    public abstract void drawPath(Canvas canvas, Path path);
    public abstract void drawRect(Canvas canvas, RectF rect);
}
