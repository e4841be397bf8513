/*
 * Picks the colour setter that fits the drawable's class, so shape drawables keep their outline
 * and only their fill changes; a null drawable is ignored.
 */
package com.galdato.serenity4.view.color;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * Sets the fill colour of a background drawable, keeping its shape.
 */
public class ColorChanger {

    public static ColorChanger get() {
        return new ColorChanger();
    }

    public void change(Drawable drawable, int color) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
            // Changing the paint does not redraw by itself, so the drawable is invalidated.
            drawable.invalidateSelf();
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        } else if (drawable != null) {
            // Any other drawable is tinted with SRC_IN, which colours only its non-transparent
            // pixels.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
