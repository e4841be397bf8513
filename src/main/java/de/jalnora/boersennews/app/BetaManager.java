package de.jalnora.boersennews.app;

import android.content.Context;

import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.cache.Cache;

import de.jalnora.boersennews.R;

/**
 * Shows a one-time notice on builds whose version name contains "Beta".
 */
public class BetaManager {
    Context context;

    /**
     * Creates a new BetaManager instance.
     *
     * @param context to create BetaManager for
     */
    public BetaManager(Context context) {
        this.context = context;
    }

    /**
     * Creates a new BetaManager instance.
     *
     * @param context to create BetaManager for
     * @return BetaManager
     */
    public static BetaManager with(Context context) {
        return new BetaManager(context);
    }

    /**
     * Shows beta dialog without any checks.
     */
    public void forceDialog() {
        OkDialog.show(context, R.string.beta_dialog_title, R.string.beta_dialog_message);
    }

    /**
     * Returns true if the beta dialog has been shown, otherwise false.
     *
     * @return true if beta dialog has been shown
     */
    protected boolean hasDialogBeenShown() {
        return Cache.getBoolean("BetaManager.dialogBeenShown");
    }

    /**
     * Returns true if app is a beta version, otherwise false.
     *
     * @return true if app is beta version
     */
    public boolean isBeta() {
        AppVersionManager appVersionManager = AppVersionManager.getInstance(context);
        // Case-sensitive, so "beta" or "BETA" does not count.
        return appVersionManager.getVersionName().contains("Beta");
    }

    /**
     * Sets whether beta dialog has been shown or not.
     *
     * @param hasBeenShown if beta dialog has been shown or not
     */
    protected void setHasDialogBeenShown(boolean hasBeenShown) {
        Cache.put("BetaManager.dialogBeenShown", hasBeenShown);
    }

    /**
     * Shows beta dialog if app is a beta version and hasn't been shown yet.
     */
    public void showDialog() {
        // The flag is set right away, before the dialog appears 1000 ms later. Repeated calls
        // within that second therefore don't schedule a second dialog.
        if (isBeta() && !hasDialogBeenShown()) {
            com.galdato.serenity4.app.Application.runDelayed(this::forceDialog, 1000);
            setHasDialogBeenShown(true);
        }
    }
}
