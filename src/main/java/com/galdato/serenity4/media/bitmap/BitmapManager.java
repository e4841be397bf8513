/*
 * Loads images from content URIs on a background thread and reports progress through callbacks
 * posted to the main thread. It also offers helpers to rotate, flip, crop-scale and upright
 * bitmaps. Orientation is read first from EXIF data in the content stream, and from the media
 * store's orientation column when that yields 0. The flip, rotate and scale helpers print any
 * exception and return null instead of throwing.
 */
package com.galdato.serenity4.media.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

public class BitmapManager {

    /**
     * Milliseconds the loader keeps retrying while the media store returns no bitmap.
     */
    public static final int TIMEOUT = 5000;
    Context context;

    public BitmapManager(Context context) {
        // Only the application context is kept, so an activity passed in is not referenced
        // afterwards.
        this.context = context.getApplicationContext();
    }

    /**
     * Maps the code from getOrientation onto a mirror or a rotation by 90, 180 or 270 degrees.
     * Other codes, such as transpose, transverse or 0, leave the bitmap as it is. A transformed
     * result is a new bitmap, and the input is not recycled.
     */
    public Bitmap fixOrientation(Bitmap image, Uri contentUri) {
        int orientation = getOrientation(contentUri);
        try {
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    // Do nothing...
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    image = flip(image, true, false);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    image = flip(image, false, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    image = rotate(image, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    image = rotate(image, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    image = rotate(image, 270);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return image;
    }

    public Bitmap flip(Bitmap image, boolean horizontal, boolean vertical) {
        Bitmap output = null;
        try {
            Matrix matrix = new Matrix();
            // A scale of -1 mirrors the image across that axis while keeping the same width and
            // height.
            matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
            output = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(),
                                         matrix, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return output;
    }

    /**
     * Returns an EXIF orientation code, or 0 when neither source gives one.
     */
    public int getOrientation(Uri contentUri) {
        int orientation = 0;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(contentUri);
            ExifInterface exifInterface = new ExifInterface(inputStream);
            // A readable stream without the tag yields NORMAL. That value is non-zero, so the
            // media-store lookup below is skipped.
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                        ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Reached when the EXIF read failed or the tag itself held 0.
        if (orientation == 0) {
            try {
                String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(contentUri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // The column holds degrees. Only 90, 180 and 270 map to EXIF codes, so 0
                        // or any other value leaves the result at 0.
                        int value = cursor.getInt(0);
                        if (value == 90) {
                            orientation = ExifInterface.ORIENTATION_ROTATE_90;
                        }
                        if (value == 180) {
                            orientation = ExifInterface.ORIENTATION_ROTATE_180;
                        }
                        if (value == 270) {
                            orientation = ExifInterface.ORIENTATION_ROTATE_270;
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return orientation;
    }

    /**
     * Starts a new thread on each call. The start callback is posted first to the main looper, so
     * it runs before the single success, error or security-error callback that follows.
     */
    public void loadFromUri(final Uri contentUri, final BitmapActionCallbacks callbacks) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onStart(callbacks);
                    // With TIMEOUT at 5000, a URI whose bitmap stays null is retried in a tight
                    // loop for about five seconds before onError.
                    long timeoutMillis = System.currentTimeMillis() + TIMEOUT;
                    Bitmap bitmap;
                    do {
                        bitmap =
                                MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                                                                  contentUri);
                    } while (bitmap == null && System.currentTimeMillis() < timeoutMillis);
                    if (bitmap != null) {
                        onSuccess(bitmap, callbacks);
                    } else {
                        onError(callbacks);
                    }
                } catch (Exception exception) {
                    // A SecurityException, such as missing read access to the URI, is reported
                    // through its own callback together with the URI.
                    if (exception instanceof SecurityException) {
                        onSecurityError(callbacks, contentUri);
                    } else {
                        exception.printStackTrace();
                        onError(callbacks);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Like the other on* methods, this hands the callback to the main looper instead of calling it
     * on the loader thread.
     */
    protected void onError(final BitmapActionCallbacks callbacks) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onBitmapActionError();
            }
        });
    }

    protected void onSecurityError(final BitmapActionCallbacks callbacks, final Uri contentUri) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onBitmapActionSecurityError(contentUri);
            }
        });
    }

    protected void onStart(final BitmapActionCallbacks callbacks) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onBitmapActionStart();
            }
        });
    }

    protected void onSuccess(final Bitmap bitmap, final BitmapActionCallbacks callbacks) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onBitmapActionSuccess(bitmap);
            }
        });
    }

    public Bitmap rotate(Bitmap bitmap, float degrees) {
        Bitmap output = null;
        try {
            Matrix matrix = new Matrix();
            // Rotating by 90 or 270 degrees swaps the output's width and height; for example,
            // 400x300 becomes 300x400.
            matrix.postRotate(degrees);
            output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                         matrix, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return output;
    }

    protected void runOnMainThread(Runnable runnable) {
        // A new Handler bound to the main looper is made on each call; runnables posted to it run
        // in the order they were posted.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Uses ThumbnailUtils to crop the image centrally to the target aspect ratio and scale it to
     * exactly width by height. For example, 4000x3000 at 800x800 keeps the central 3000x3000
     * square, then shrinks it. When clearOriginal is true, the source is recycled and must not be
     * used afterwards.
     */
    public Bitmap scaleImage(Bitmap image, final int width, final int height,
                             boolean clearOriginal) {
        Bitmap scaledImage = null;
        try {
            scaledImage = ThumbnailUtils.extractThumbnail(image, width, height);
            // Recycling happens only after the thumbnail exists; if extraction throws, the
            // original is kept.
            if (clearOriginal && image != null) {
                image.recycle();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return scaledImage;
    }

    public interface BitmapAction {

        Bitmap run() throws Exception;

    }

    /**
     * Callbacks that loadFromUri delivers, each on the main thread.
     */
    public interface BitmapActionCallbacks {

        public void onBitmapActionError();

        public void onBitmapActionSecurityError(Uri contentUri);

        public void onBitmapActionStart();

        public void onBitmapActionSuccess(Bitmap bitmap);

    }

}
