/*
 * Fills a paint with a bitmap shader that is scaled and moved onto a target rectangle. Equality,
 * hash code and the representative colour all come from the held bitmap, so bitmap must be set
 * before any method is used.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Brush that stretches bitmap over the target rectangle.
 */
public class TextureBrushStyle extends BrushStyle {

    public Bitmap bitmap;

    private Matrix matrix = new Matrix();

    @Override
    public void applyToPaint(Paint paint, int x, int y, int w, int h) {
        // CLAMP repeats the bitmap's edge pixels wherever the shader is sampled outside the
        // bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Float sizes keep the scale fractional: w=150 over a 100-pixel-wide bitmap gives 1.5, not
        // 1.
        final float bw = bitmap.getWidth();
        final float bh = bitmap.getHeight();
        matrix.setTranslate(x, y);

        // setTranslate replaces the whole matrix, so it comes first and preScale then applies
        // the scale before the translation.
        matrix.preScale(w / bw, h / bh);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextureBrushStyle that = (TextureBrushStyle) o;

        return bitmap.equals(that.bitmap);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getColor() {
        // The top-left pixel stands for the whole texture.
        return bitmap.getPixel(0, 0);
    }

    @Override
    public int hashCode() {
        return bitmap.hashCode();
    }
}
