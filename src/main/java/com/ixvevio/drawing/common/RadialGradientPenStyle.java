package com.ixvevio.drawing.common;

/**
 * Pen whose colour comes from a radial gradient brush held in brushStyle.
 */
public class RadialGradientPenStyle extends PenStyle {
    public RadialGradientBrushStyle brushStyle;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        RadialGradientPenStyle that = (RadialGradientPenStyle) o;

        // brushStyle must not be null for equals, hashCode, isVisible or getColor.
        return brushStyle.equals(that.brushStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + brushStyle.hashCode();
        return result;
    }

    @Override
    public boolean isVisible() {
        // Usable only when both the base pen and the gradient brush report true.
        return super.isVisible() && brushStyle.isVisible();
    }

    @Override
    public int getColor() {
        return brushStyle.getColor();
    }

    protected RadialGradientPenStyle() {
        super(false, 0.0F, null);
    }
}
