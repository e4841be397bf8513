/*
 * Decodes image files into bitmaps, optionally downsampled. getOptions first decodes only the
 * bounds to learn the file's size and derives inSampleSize from it through getScale. It then
 * clears inJustDecodeBounds so that loadBitmap can reuse the same options for the real decode.
 */
package com.galdato.serenity4.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {


    public static BitmapLoader get() {
        return new BitmapLoader();
    }


    public BitmapFactory.Options getOptions(String filename, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filename, options);


        // A requested width or height of 1 or less skips scaling, which is how the one-argument
        // loadBitmap gets a full-size decode.
        if ((height > 1) && (width > 1)) {
            options.inSampleSize =
                    getScale(options.outWidth, options.outHeight, width, height);
        }


        options.inJustDecodeBounds = false;

        return options;
    }

    /**
     * The factor follows the shorter side. For a 4000x3000 image requested at 1000x1000, w is not
     * less than h, so the result is round(3000/1000) = 3. An 800x600 image fits and gives 1.
     * Rounding can yield 0, which BitmapFactory treats as 1.
     */
    public int getScale(int w, int h, int reqWidth, int reqHeight) {
        int result =
                ((w <= reqWidth) && (h <= reqHeight)) ? 1 :
                        (w < h) ? Math.round((float)w / reqWidth) : Math.round((float)h / reqHeight);

        return result;
    }


    public Bitmap loadBitmap(String filename) {
        return loadBitmap(filename, 1, 1);
    }

    public Bitmap loadBitmap(String filename, int width, int height) {
        Bitmap result =
                BitmapFactory.decodeFile(filename, getOptions(filename, width, height));

        return result;
    }


}
