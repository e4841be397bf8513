/*
 * Loads notification images through Picasso and hands each bitmap to a BitmapListener. Every
 * method starts its own thread because Picasso's synchronous get() may not run on the main thread;
 * as a result the listener is called on that worker thread, not on the UI thread. Load errors are
 * caught and printed, and the listener is still called, with a null bitmap. The url variants load
 * errorResId instead when the url is null, and the large-icon variants can crop the bitmap to a
 * circle with CropCircleTransformation.
 */
package com.galdato.serenity4.notification;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class NotificationImageBuilder {
    public static NotificationImageBuilder get() {
        return new NotificationImageBuilder();
    }

    public void createBigPicture(String url, int errorResId, BitmapListener bitmapListener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = url != null ? Picasso.get() .load(url) .error(errorResId) .get() : Picasso.get() .load(errorResId) .get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after any exception as well, so every listener must handle a null bitmap.
            bitmapListener.onBitmapReady(bitmap);
        }).start();
    }

    public void createLargeIcon(String url, int errorResId, boolean cropCircle, BitmapListener bitmapListener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (url != null) {
                    if (cropCircle) {
                        bitmap = Picasso.get() .load(url) .transform(new CropCircleTransformation()) .get();
                    }
                    else {
                        bitmap = Picasso.get()
                                .load(url)
                                .error(errorResId)
                                .get();
                    }
                }
                else {
                    if (cropCircle) {
                        // The fallback resource is cropped too, so a null url still yields a round
                        // icon when cropCircle is set.
                        bitmap = Picasso.get() .load(errorResId) .transform(new CropCircleTransformation()) .get();
                    }
                    else {
                        bitmap = Picasso.get() .load(errorResId) .get();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmapListener.onBitmapReady(bitmap);
        }).start();
    }

    public void createBigPicture(int resId, BitmapListener bitmapListener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = Picasso.get() .load(resId) .get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmapListener.onBitmapReady(bitmap);
        }).start();
    }

    public void createLargeIcon(int resId, boolean cropCircle, BitmapListener bitmapListener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (cropCircle) {
                    bitmap = Picasso.get()
                            .load(resId)
                            .transform(new CropCircleTransformation())
                            .get();
                }
                else {
                    bitmap = Picasso.get()
                            .load(resId)
                            .get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // As in the other methods, this call happens on the worker thread; work that touches
            // views must be posted to the main thread by the listener.
            bitmapListener.onBitmapReady(bitmap);
        }).start();
    }

    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }
}
