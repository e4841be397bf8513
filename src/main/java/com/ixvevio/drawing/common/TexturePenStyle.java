package com.ixvevio.drawing.common;

/**
 * Pen whose colour comes from a texture brush held in d.
 */
public class TexturePenStyle extends PenStyle {
    public TextureBrushStyle d;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        TexturePenStyle that = (TexturePenStyle) o;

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
        return super.isVisible() && d.isVisible();
    }

    @Override
    public int getColor() {
        return d.getColor();
    }

    protected TexturePenStyle() {
        super(false, 0.0F, null);
    }
}
