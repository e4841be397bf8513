/*
 * Owns a bitmap usable both as a render target and as a drawable image, either blank at a given
 * size or cut from a source bitmap. bounds always spans the whole bitmap and serves as the source
 * rectangle when RenderContext draws it.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IPixelTexture2D;

final class CanvasTexture extends DisposableBase implements ICanvasTexture2D, IPixelTexture2D {
    final Bitmap bitmap;
    final Rect bounds;

    public CanvasTexture(final int w, final int h) {
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bounds = new Rect(0, 0, w, h);
    }

    @Override
    public final int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public final int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public void dispose() {
        bitmap.recycle();
    }

    /**
     * crop is in fractions of the source: 200x100 with crop (0.25, 0, 0.75, 1) copies a 100x100
     * region starting at x 50.
     */
    public CanvasTexture(final Bitmap source, final RectF crop) {
        final int width = source.getWidth();
        final int height = source.getHeight();

        bitmap = Bitmap.createBitmap(source, (int)(width * crop.left), (int)(height * crop.top), (int)(width * crop.width()), (int)(height * crop.height()));
        bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
