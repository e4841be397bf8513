/*
 * Shows a one-time hint dialog for a message resource and stores in persistent settings whether
 * each hint was already displayed. The key is an MD5 hash of the resolved message text, so
 * identical texts share one flag and changed wording or another language counts as a new hint.
 */
package de.jalnora.boersennews.app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.converter.Md5Encoder;

public class HintDialog {

    public static HintDialog get() {
        return new HintDialog();
    }

    protected String getCacheKey(Context context, int messageResId) {
        return "hintDialog_v2:" + Md5Encoder.encode(context.getString(messageResId));
    }

    public boolean hasBeenShown(Context context, int messageResId) {
        return new SystemSettingsCache(context).getBoolean(this.getCacheKey(context, messageResId));
    }

    public void setHasBeenShown(Context context, int messageResId, boolean hasBeenShown) {
        new SystemSettingsCache(context).putBoolean(this.getCacheKey(context, messageResId), hasBeenShown);
    }

    public void show(SerenityActivity activity, int messageResId) {
        if (activity != null) {
            if(!this.hasBeenShown(activity, messageResId)) {
                // The flag is set before the delayed display. A second show call within the 1000
                // ms delay therefore queues no second dialog, and the hint counts as shown even if
                // the dialog never appears.
                this.setHasBeenShown(activity, messageResId, true);
                Delayer.run(
                        activity,
                        () -> {
                            Window window = OkDialog
                                    .force(activity, messageResId)
                                    .getWindow();
                            window.setGravity(Gravity.TOP);
                        },
                        1000
                );
            }
        }
    }

}
