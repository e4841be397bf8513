package com.ixvevio.drawing.common;

/**
 * Pen whose colour comes from a texture brush held in brushStyle.
 */
public class TexturePenStyle extends PenStyle {
    public TextureBrushStyle brushStyle;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        TexturePenStyle that = (TexturePenStyle) o;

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
        return super.isVisible() && brushStyle.isVisible();
    }

    @Override
    public int getColor() {
        return brushStyle.getColor();
    }

    protected TexturePenStyle() {
        super(false, 0.0F, null);
    }
}
