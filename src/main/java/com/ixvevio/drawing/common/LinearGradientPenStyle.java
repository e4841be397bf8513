package com.ixvevio.drawing.common;

/**
 * Pen whose colour comes from a linear gradient brush held in brushStyle.
 */
public class LinearGradientPenStyle extends PenStyle {
    public LinearGradientBrushStyle brushStyle;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        LinearGradientPenStyle that = (LinearGradientPenStyle) o;

        // brushStyle is dereferenced without a null check, so equals, hashCode, isVisible and
        // getColor all need brushStyle set.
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

    protected LinearGradientPenStyle() {
        super(false, 0.0F, null);
    }
}
