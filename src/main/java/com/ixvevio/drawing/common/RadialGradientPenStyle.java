package com.ixvevio.drawing.common;

/**
 * Pen whose colour comes from a radial gradient brush held in d.
 */
public class RadialGradientPenStyle extends PenStyle {
    public RadialGradientBrushStyle d;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        RadialGradientPenStyle that = (RadialGradientPenStyle) o;

        // d must not be null for equals, hashCode, a or b.
        return d.equals(that.d);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + d.hashCode();
        return result;
    }

    @Override
    public boolean isVisible() {
        // Usable only when both the base pen and the gradient brush report true.
        return super.isVisible() && d.isVisible();
    }

    @Override
    public int getColor() {
        return d.getColor();
    }

    protected RadialGradientPenStyle() {
        super(false, 0.0F, null);
    }
}
