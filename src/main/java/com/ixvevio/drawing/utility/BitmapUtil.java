/*
 * Crops a bitmap to a rectangle given as fractions of its size, e.g. 200x100 with
 * (0.25,0,0.75,0.5) yields the 100x50 region at (50,0).
 */
package com.ixvevio.drawing.utility;

import android.graphics.Bitmap;
import android.graphics.RectF;

public abstract class BitmapUtil {
    public static Bitmap crop(Bitmap bitmap, RectF normalRect){
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        return Bitmap.createBitmap(bitmap,
                (int)(w * normalRect.left),
                (int)(h * normalRect.top),
                (int)(w * normalRect.width()),
                (int)(h * normalRect.height()));
    }
}
