/*
 * Builds an ACTION_SEND intent and starts it through a chooser; the two shorter share methods
 * reduce a Shareable or plain text to the three-argument form with no image.
 */
package com.galdato.serenity4.media.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdato.serenity4.R;
import com.galdato.serenity4.model.Shareable;

/**
 * Shares text, optionally with an image, through the system share sheet.
 */
public class ShareManager {

    public static ShareManager get() {
        return new ShareManager();
    }

    public void share(Context context, Shareable shareable) {
        share(context, shareable.getShareMessage(context));
    }

    public void share(Context context, String text) {
        share(context, text, null);
    }

    public void share(Context context, String text, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        if (imageUri != null) {
            // With an image the intent is typed as an image and carries the text alongside it.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Grants the receiving app read access to the image Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }

        Intent chooser = Intent.createChooser(intent, context.getString(R.string.choose_app));

        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(chooser);
    }
}
