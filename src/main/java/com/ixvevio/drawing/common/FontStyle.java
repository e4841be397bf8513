/*
 * Describes how text looks (typeface, size in pixels, colour and anti-aliasing) and copies those
 * settings onto a Paint or a TextView. Equality and hashing cover all four fields, so equal styles
 * can serve as map keys.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixvevio.drawing.utility.ColorUtil;

import java.util.Objects;

public class FontStyle extends Style {

    /**
     * Default style: 16 px black text in the default typeface, with anti-aliasing on.
     */
    public static final FontStyle DEFAULT = new FontStyle(16, 0xFF000000);

    public final Typeface typeface;
    public final float textSize;
    public final int color;
    public final boolean antiAlias;

    public FontStyle(Typeface typeface, float textSize, int color, boolean antiAlias) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.color = color;
        this.antiAlias = antiAlias;
    }

    public FontStyle(float textSize, int color) {
        this(Typeface.DEFAULT, textSize, color, true);
    }

    @Override
    public boolean isVisible() {
        // Visible only when ColorUtil.alpha of the colour is above 0, whatever the size.
        return ColorUtil.alpha(color) > 0;
    }

    public void applyToPaint(Paint paint) {
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setAntiAlias(antiAlias);
    }

    public void applyToView(TextView textView){
        // COMPLEX_UNIT_PX makes the view take textSize as raw pixels, the same unit
        // Paint.setTextSize uses, rather than scaling it as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(color);
        textView.setTypeface(typeface);
        final Paint paint = textView.getPaint();
        // Anti-aliasing is set only when the view returns a Paint.
        if(paint != null) {
            paint.setAntiAlias(antiAlias);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FontStyle fontStyle = (FontStyle) o;
        // Float.compare treats 0f and -0f as different and NaN as equal to itself, which agrees
        // with Objects.hash on the boxed float.
        return Float.compare(fontStyle.textSize, textSize) == 0 &&
                color == fontStyle.color &&
                antiAlias == fontStyle.antiAlias &&
                typeface.equals(fontStyle.typeface);
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeface, textSize, color, antiAlias);
    }
}
