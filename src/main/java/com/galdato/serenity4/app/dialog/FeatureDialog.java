/*
 * Shows a feature announcement only the first time a given title and text pair is used. The "seen"
 * flag is kept in SystemSettingsCache under "Feature:" plus an MD5 of the resolved title and text.
 * Changing either text, or resolving them in another language, produces a new key, so the dialog
 * appears again.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.converter.Md5Encoder;

public class FeatureDialog {

    Context context;
    SystemSettingsCache cache;
    int title;
    int text;
    String key;

    public FeatureDialog(Context context, int title, int text) {
        this.context = context.getApplicationContext();
        this.cache = new SystemSettingsCache(this.context);
        this.title = title;
        this.text = text;
        // The key is worked out once here from the resolved strings, which is why the title and
        // text fields must be set before this call.
        this.key = getKey();
    }

    public static void show(Context context, int title, int text) {
        FeatureDialog featureDialog = new FeatureDialog(context, title, text);

        if (!featureDialog.hasBeenSeen()) {
            featureDialog.show(context);
            // The pair is marked as seen as soon as the dialog is shown, not when the user closes
            // it.
            featureDialog.setHasBeenSeen(true);
        }
    }

    protected String getKey() {
        String key = context.getString(title) + ":" + context.getString(text);
        return Md5Encoder.encode(key);
    }

    public boolean hasBeenSeen() {
        return cache.getBoolean("Feature:" + key);
    }

    public void setHasBeenSeen(boolean value) {
        cache.putBoolean("Feature:" + key, value);
    }

    public void show(Context context) {
        int okButton = R.string.nice_thanks;
        // The dialog is shown with the given context rather than the stored application context,
        // and its only button uses the "nice, thanks" text.
        OkDialog.show(context, title, text, okButton);
    }
}
