package com.ixvevio.drawing.common;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Arrays;

/**
 * Brush painting a radial gradient; centerX and centerY place the centre as fractions of width and
 * height, radius is the radius as a fraction of width, verticalRadius the vertical radius as a
 * fraction of height.
 */
public class RadialGradientBrushStyle extends BrushStyle {

    public float centerX;
    public float centerY;
    public float radius;
    public float verticalRadius;

    public int[] colors;
    public float[] positions;

    private Matrix gradientMatrix = new Matrix();

    @Override
    public void applyToPaint(Paint paint, int x, int y, int w, int h) {
        // Example: x=10, w=200, centerX=0.5 gives cx=110.
        float cx = x + centerX * w;
        float cy = y + centerY * h;
        float r = radius * w;
        float ar = h * verticalRadius;

        // colors holds the colours and positions their stop positions; CLAMP repeats the edge
        // colours outside the radius.
        RadialGradient radialGradient = new RadialGradient(cx, cy, r, colors, positions, Shader.TileMode.CLAMP);

        float sx = 1.0f;
        // Stretches the circle into an ellipse: w=200, h=100, radius=0.5, verticalRadius=0.5 gives
        // r=100, ar=50, sy=0.5.
        float sy = ar / r;
        // Scaling is about the rectangle centre, which matches the gradient centre only when
        // centerX and centerY are 0.5.
        float px = x + w / 2.0f;
        float py = y + h / 2.0f;
        gradientMatrix.setScale(sx, sy, px, py);
        radialGradient.setLocalMatrix(gradientMatrix);

        paint.setShader(radialGradient);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RadialGradientBrushStyle that = (RadialGradientBrushStyle) o;

        if (Float.compare(that.centerX, centerX) != 0) return false;
        if (Float.compare(that.centerY, centerY) != 0) return false;
        if (Float.compare(that.radius, radius) != 0) return false;
        if (Float.compare(that.verticalRadius, verticalRadius) != 0) return false;
        if (!Arrays.equals(colors, that.colors)) return false;
        return Arrays.equals(positions, that.positions);

    }

    @Override
    public int hashCode() {
        // Zero maps to hash 0 only for +0.0f; -0.0f compares equal to +0.0f here and also gets 0,
        // while equals still tells them apart through Float.compare.
        int result = (centerX != +0.0f ? Float.floatToIntBits(centerX) : 0);
        result = 31 * result + (centerY != +0.0f ? Float.floatToIntBits(centerY) : 0);
        result = 31 * result + (radius != +0.0f ? Float.floatToIntBits(radius) : 0);
        result = 31 * result + (verticalRadius != +0.0f ? Float.floatToIntBits(verticalRadius) : 0);
        result = 31 * result + Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(positions);
        return result;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getColor() {
        // The first gradient colour stands for the whole brush; an empty or null colors throws.
        return colors[0];
    }
}
