/*
 * Fill style that paints a linear gradient whose end points are given as fractions of the clip
 * area, building a new shader each time it is applied. Colours and positions are parallel arrays
 * handed straight to LinearGradient. Equality compares every coordinate and the contents of both
 * arrays.
 */
package com.ixvevio.drawing.common;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

public class LinearGradientBrushStyle extends BrushStyle {

    /**
     * Reused on every applyToPaint call; it only ever holds the translation that call sets.
     */
    private final Matrix gradientMatrix = new Matrix();

    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;

    public final int[] colors;
    public final float[] positions;

    public LinearGradientBrushStyle(float startX, float startY, float endX, float endY, int startColor, int endColor) {
        // Two-colour form: startColor sits at position 0 and endColor at position 1.
        this(startX, startY, endX, endY, new int[]{startColor, endColor}, new float[]{0,1});
    }

    public LinearGradientBrushStyle(float startX, float startY, float endX, float endY, int[] colors, float[] positions) {

        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        this.colors = colors;
        this.positions = positions;
    }

    @Override
    public boolean isVisible() {
        // Reports visible even when every colour is transparent.
        return true;
    }

    @Override
    public int getColor() {
        // The first gradient colour stands for the whole brush when a single colour is needed; an
        // empty colors array throws here.
        return colors[0];
    }

    @Override
    public void applyToPaint(Paint paint, int offsetX, int offsetY, int clipWidth, int clipHeight) {
        // Fractions scale by the clip size: start (0,0) and end (1,0) on a 200x100 clip run from x
        // 0 to x 200 along y 0.
        final Shader shader = new LinearGradient(
                startX * clipWidth, startY * clipHeight, endX * clipWidth, endY * clipHeight, colors, positions, Shader.TileMode.CLAMP);

        // The translation shifts the gradient to the clip origin, so it begins at (offsetX,
        // offsetY) in canvas coordinates.
        gradientMatrix.setTranslate(offsetX, offsetY);
        shader.setLocalMatrix(gradientMatrix);

        paint.setShader(shader);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LinearGradientBrushStyle that = (LinearGradientBrushStyle) o;
        return Float.compare(that.startX, startX) == 0 &&
                Float.compare(that.endX, endX) == 0 &&
                Float.compare(that.startY, startY) == 0 &&
                Float.compare(that.endY, endY) == 0 &&
                Arrays.equals(colors, that.colors) &&
                Arrays.equals(positions, that.positions);
    }

    @Override
    public int hashCode() {
        // Each zero coordinate adds 0, so 0f and -0f hash alike; the arrays add their content
        // hashes.
        int hash = startX != 0 ? Float.floatToIntBits(startX) : 0;
        hash = hash * 31 + (endX != 0 ? Float.floatToIntBits(endX) : 0);
        hash = hash * 31 + (startY != 0 ? Float.floatToIntBits(startY) : 0);
        hash = hash * 31 + (endY != 0 ? Float.floatToIntBits(endY) : 0);
        hash = hash * 31 + Arrays.hashCode(colors);
        hash = hash * 31 + Arrays.hashCode(positions);
        return hash;
    }
}
