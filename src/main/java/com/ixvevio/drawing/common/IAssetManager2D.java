/*
 * Supplies brushes, pens and textures for 2D drawing, and holds disposable resources keyed by
 * ResourceId until they are removed.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixvevio.core.framework.IDisposable;

public interface IAssetManager2D extends IDisposable {
    IBrush2D getBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode);
    IBrush2D getScaledBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float dpiScale);
    /**
     * Brush whose texture mapping is fixed to per-primitive rather than chosen by the caller.
     */
    IBrush2D getPrimitiveBrush(BrushStyle primitiveBrushStyle);

    IPen2D getPen(PenStyle penStyle, float dpiScale);
    IPen2D getDefaultPen(PenStyle penStyle);

    IPixelTexture2D createTexture(Bitmap bitmap);
    IPixelTexture2D createPixelTexture(Bitmap bitmap, RectF cutRect);

    ICanvasTexture2D createCanvasTexture(int width, int height);

    void putResource(ResourceId bitmapResource, IDisposable disposable);
    IDisposable getResource(ResourceId bitmapResource);
    void removeResource(ResourceId bitmapResource);
}
