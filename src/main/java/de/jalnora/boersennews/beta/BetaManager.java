/*
 * Shows beta-phase dialogs. Before BETA_LIMIT, showDialog shows a one-time info message after an
 * app update. From that date on, it shows a blocking dialog that offers only the Play Store or
 * closing the app. The two request codes tell whoever handles the dialog result which button of
 * the blocking dialog was pressed.
 */
package de.jalnora.boersennews.beta;

import android.app.Activity;
import android.content.Context;

import de.jalnora.boersennews.R;

import serenity.application.ApplicationManager;
import serenity.data.conversion.DateConverter;
import serenity.layout.view.dialog.AlertDialog;

public class BetaManager {

    public static final String BETA_LIMIT = "2015-05-10";
    public static final int PLAY_STORE_AND_FINISH = 210;
    public static final int FINISH_APP = 211;

    Context context;

    public BetaManager(Context context) {
        // Only the application context is kept, so the instance does not hold on to the context
        // that was passed in.
        this.context = context.getApplicationContext();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * A compareTo result below zero means today is before BETA_LIMIT; on the limit day itself the
     * time-limit dialog already appears.
     */
    public void showDialog(Activity activity) {
        // if not exceeded the acceptable test phase
        if (DateConverter.today().compareTo(BETA_LIMIT) < 0) {
            // show message informing about open beta
            showInfoDialog((activity));
        } else {
            // block usage after the end of beta
            showTimeLimitDialog((activity));
        }
    }

    public void showInfoDialog(Activity activity) {
        ApplicationManager manager = ApplicationManager.getInstance(context);

        // show the info dialog only once
        if (manager.isAppUpdated() && !manager.hasHandledAppUpdate()) {

            AlertDialog.create(
                    getString(R.string.beta_info_title),
                    getString(R.string.beta_info_message))
                    .show(activity);

            // Marking the update as handled after showing the dialog makes later calls skip it
            // until the next update.
            manager.setHasHandledAppUpdate();
        }
    }

    public void showTimeLimitDialog(Activity activity) {

        AlertDialog alertDialog = AlertDialog.create(
                getString(R.string.beta_time_limit_title),
                getString(R.string.beta_time_limit_message));

        // Not cancelable, so the user can leave the dialog only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(R.string.play_store, PLAY_STORE_AND_FINISH);
        alertDialog.setPositiveButton(R.string.finish, FINISH_APP);

        alertDialog.show(activity);
    }

    public void showNotImplementedDialog(Activity activity) {

        AlertDialog.create(
                getString(R.string.not_implemented_title),
                getString(R.string.not_implemented_message))
                .show(activity);

    }
}
