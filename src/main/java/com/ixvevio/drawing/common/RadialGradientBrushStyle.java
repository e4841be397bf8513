package com.ixvevio.drawing.common;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Arrays;

/**
 * Brush painting a radial gradient; a and b place the centre as fractions of width and height, c
 * is the radius as a fraction of width, d the vertical radius as a fraction of height.
 */
public class RadialGradientBrushStyle extends BrushStyle {

    public float a;
    public float b;
    public float c;
    public float d;

    public int[] e;
    public float[] f;

    private Matrix g = new Matrix();

    @Override
    public void applyToPaint(Paint paint, int x, int y, int w, int h) {
        // Example: x=10, w=200, a=0.5 gives cx=110.
        float cx = x + a * w;
        float cy = y + b * h;
        float r = c * w;
        float ar = h * d;

        // e holds the colours and f their stop positions; CLAMP repeats the edge colours outside
        // the radius.
        RadialGradient radialGradient = new RadialGradient(cx, cy, r, e, f, Shader.TileMode.CLAMP);

        float sx = 1.0f;
        // Stretches the circle into an ellipse: w=200, h=100, c=0.5, d=0.5 gives r=100, ar=50,
        // sy=0.5.
        float sy = ar / r;
        // Scaling is about the rectangle centre, which matches the gradient centre only when a and
        // b are 0.5.
        float px = x + w / 2.0f;
        float py = y + h / 2.0f;
        g.setScale(sx, sy, px, py);
        radialGradient.setLocalMatrix(g);

        paint.setShader(radialGradient);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RadialGradientBrushStyle that = (RadialGradientBrushStyle) o;

        if (Float.compare(that.a, a) != 0) return false;
        if (Float.compare(that.b, b) != 0) return false;
        if (Float.compare(that.c, c) != 0) return false;
        if (Float.compare(that.d, d) != 0) return false;
        if (!Arrays.equals(e, that.e)) return false;
        return Arrays.equals(f, that.f);

    }

    @Override
    public int hashCode() {
        // Zero maps to hash 0 only for +0.0f; -0.0f compares equal to +0.0f here and also gets 0,
        // while equals still tells them apart through Float.compare.
        int result = (a != +0.0f ? Float.floatToIntBits(a) : 0);
        result = 31 * result + (b != +0.0f ? Float.floatToIntBits(b) : 0);
        result = 31 * result + (c != +0.0f ? Float.floatToIntBits(c) : 0);
        result = 31 * result + (d != +0.0f ? Float.floatToIntBits(d) : 0);
        result = 31 * result + Arrays.hashCode(e);
        result = 31 * result + Arrays.hashCode(f);
        return result;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getColor() {
        // The first gradient colour stands for the whole brush; an empty or null e throws.
        int color = e[0];
        return color;
    }
}
