/*
 * Supplies drawables for img tags when HTML is turned into spanned text: each call returns an
 * empty RemoteDrawable at once and starts a Picasso load into it. When the bitmap arrives, the
 * drawable sizes itself and resets the TextView's text so the spans are measured again.
 */
package com.galdato.serenity4.view.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Html.ImageGetter for a TextView: images load in the background and are scaled to the view's
 * width; the text is laid out again when one arrives.
 */
public class ImageGetter implements Html.ImageGetter {

    TextView textView;

    public ImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        RemoteDrawable drawable = new RemoteDrawable();

        try {
            Picasso.get().load(source).into(drawable);
        } catch (Exception e) {
            // A load that cannot start leaves the placeholder empty instead of failing the whole
            // text.
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Placeholder of size 0 until the image arrives; it is its own Picasso target, held by the
     * text's image span.
     */
    class RemoteDrawable extends BitmapDrawable implements Target {

        Drawable image;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            image = new BitmapDrawable(textView.getResources(), bitmap);

            int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // When the view is not laid out yet or is wider than the bitmap, the bitmap's own
            // width is used, so images are never scaled up.
            if (width <= 0 || width > bitmap.getWidth()) {
                width = bitmap.getWidth();
            }
            // Keeps the aspect ratio in integer math, e.g. an 800x600 bitmap in 400 px gives
            // height 300.
            int height = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * width / bitmap.getWidth();

            image.setBounds(0, 0, width, height);
            // The span measures this drawable while the inner image does the drawing, so both need
            // the bounds.
            setBounds(0, 0, width, height);

            textView.setText(textView.getText());
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
