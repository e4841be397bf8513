/*
 * Turns abstract pen, brush and texture descriptions into the Canvas-backed objects this package
 * draws with; the base class calls the protected create methods, while texture creation is public.
 * Solid pens, solid brushes and linear-gradient brushes are the accepted styles, and any other
 * style raises an exception rather than falling back.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixvevio.drawing.common.AssetManagerBase;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

final class AssetManager extends AssetManagerBase {
    @Override
    protected IPen2D createPen(final PenStyle s, final float opacity) {
        if (s instanceof SolidPenStyle) {
            return new SolidPen((SolidPenStyle)s, opacity);
        }
        throw new UnsupportedOperationException("Unsupported pen style");
    }

    /**
     * Blank and cropped textures are both CanvasTexture, so RenderContext can cast either kind
     * back to reach its bitmap.
     */
    @Override
    public ICanvasTexture2D createCanvasTexture(final int width, final int height) {
        return new CanvasTexture(width, height);
    }

    @Override
    public IPixelTexture2D createPixelTexture(final Bitmap b, final RectF crop) {
        return new CanvasTexture(b, crop);
    }

    /**
     * Opacity and texture mapping mode are handed to the brush, which applies them to its own
     * Paint.
     */
    @Override
    protected IBrush2D createBrush(final BrushStyle s, final TextureMappingMode textureMappingMode, final float opacity) {
        if (s instanceof SolidBrushStyle) {
            return new SolidBrush((SolidBrushStyle)s, opacity, textureMappingMode);
        } else if (s instanceof LinearGradientBrushStyle) {
            return new GradientBrush((LinearGradientBrushStyle)s, opacity, textureMappingMode);
        }
        throw new IllegalArgumentException("Unsupported brush style");
    }
}
