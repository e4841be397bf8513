/*
 * Copies a view's current drawing into a new bitmap.
 */
package com.galdato.serenity4.media.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Screenshot {

    /**
     * Draws the view as laid out now into a new bitmap of its size.
     */
    public static Bitmap take(View view) {
        // At least 1 per side because createBitmap rejects 0; a view not yet laid out gives a
        // blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
