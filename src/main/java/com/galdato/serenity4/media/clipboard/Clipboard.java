/*
 * Places plain text on the system clipboard as its primary clip under a fixed label, using the
 * context given to the constructor or the static factory.
 */
package com.galdato.serenity4.media.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard {

    Context context;

    public Clipboard(Context context) {
        this.context = context;
    }

    public static Clipboard with(Context context) {
        return new Clipboard(context);
    }

    public void copyText(String text) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

}
