/*
 * Shares the content a Shareable supplies through an ACTION_SEND chooser. share asks for the
 * ShareItem on the caller's thread, then continues on a new thread. There fetchImage may download
 * the image with Picasso and save it as a JPEG in the public Downloads folder. The intent becomes
 * an image share if a file URI comes back, otherwise a text share, so any image failure falls back
 * to text. The chooser is then started and the action logged.
 */
package serenity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;

import serenity.R;

public class ShareManager
{
    /**
     * Log name
     */
    public static final String LOG_NAME = "ShareManager";

    // Shareable object
    Shareable shareable;

    /**
     * Constructor
     */
    public ShareManager(Shareable shareable) {
        // The shareable is asked for a fresh item on every share call.
        this.shareable = shareable;
    }

    /**
     * Share data by Android intent
     */
    public void share(Context context) {
        share(context, context.getString(R.string.action_share));
    }

    /**
     * Share data by Android intent
     */
    public void share(final Context context,final String chooserTitle) {
        // The item is built on the calling thread, before the background thread starts, and the
        // Runnable captures it.
        final ShareItem shareItem = shareable.getShareItem(context);
        // The background thread is needed because Picasso's blocking get() in fetchImage may not
        // run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri shareImageUri = null;

                // Image sharing
                if (shareItem.hasImage()) {
                    // This returns null on any download or file error, and that null selects the
                    // text-only branch below.
                    shareImageUri = fetchImage(context, shareItem);
                }

                // Insert image and message data
                if (shareImageUri != null) {
                    // The MIME type matches the JPEG format that fetchImage writes.
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                }
                else {
                    intent.setType("text/plain");
                }

                // Start shared activity in a new task on Lollipop and later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Subject
                if (shareItem.getSubject() != null) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareItem.getSubject());
                }

                // Message and chooser
                intent.putExtra(Intent.EXTRA_TEXT, shareItem.getMessage());
                Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                // Starting from a non activity context needs a new task
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-activity context, such as an application
                    // context, requires FLAG_ACTIVITY_NEW_TASK.
                    chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(chooserIntent);
                // A missing subject is logged as the text "null".
                log(context, "Share \"" + shareItem.getSubject() + "\"");
            }
        }).start();
    }

    /**
     * Create image file to share
     */
    protected Uri fetchImage(Context context, ShareItem shareItem) {
        try {
            // Fetch image
            RequestCreator request = Picasso.get().load(shareItem.getImageUrl());
            // Only the width decides whether to resize, and the height is passed as it is.
            // centerCrop fills the requested box and trims the overflow.
            if (shareItem.needToResizeImage()) {
                request = request.resize(shareItem.getResizeImageWidth(), shareItem.getResizeImageHeight())
                        .centerCrop();
            }
            // This blocks until the bitmap is downloaded and throws on failure, which the catch
            // below handles.
            Bitmap image = request.get();

            // Save file
            File imageFile = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    shareItem.getImageFileName());
            // This creates the Downloads folder if it is missing. An existing file with the same
            // name is overwritten.
            imageFile.getParentFile().mkdirs();
            FileOutputStream stream = new FileOutputStream(imageFile);
            // Quality comes from the item, on a scale of 0 to 100, and defaults to 100.
            image.compress(
                    Bitmap.CompressFormat.JPEG,
                    shareItem.getImageCompression(),
                    stream);
            stream.flush();
            stream.close();
            return Uri.fromFile(imageFile);
        }
        catch (Exception e ) {
            // Network, decoding and storage errors all end here and lead to the null return.
            e.printStackTrace();
        }
        return null;
    }

    protected void log(Context context,String action) {
        // The log tag comes from a string resource, and LOG_NAME prefixes the message.
        Log.d(context.getString(R.string.log_tag),LOG_NAME + ": " + action);
    }
}
