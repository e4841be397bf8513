/*
 * Runs app registration as soon as the activity is prepared, then either starts messaging and
 * moves on to the overview screen, or shows a dialog that offers a retry or a way to finish. The
 * activity serves as both the context and the callback of each registration, so the registration
 * helper shows its wait dialog over it. Tracking is told about pause, resume and stop.
 */
package de.jalnora.boersennews.network;

import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.messaging.MessagingManager;
import de.jalnora.boersennews.overview.OverviewActivity;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.view.dialog.AlertDialog;
import serenity.navigation.Navigator;
import serenity.network.connectivity.ConnectivityManager;

/**
 * Performs the BoersennewsAppRegistration process and shows a dialog on error which contains an appropriate solution.
 */
public class AppRegistrationActivity extends ActionBarActivity implements BoersennewsAppRegistration.Callbacks {

    /**
     * Given to the error dialog's finish button; onActivityResult closes the activity when
     * resultCode equals it.
     */
    static final int REGISTRATION_ERROR = 1;

    @Override
    protected void onPause() {
        super.onPause();
        TrackingManager.getInstance(this).onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingManager.getInstance(this).onActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected void prepare(Bundle savedInstanceState) {
        registerApp();
        init(savedInstanceState);
    }

    /**
     * Initializes a new BoersennewsAppRegistration instance.
     */
    public void registerApp() {
        // A fresh registration object is made on every call, so each retry sends a new request;
        // because this is an Activity, the helper also attaches a non-cancelable wait dialog.
        BoersennewsAppRegistration appRegistration = new BoersennewsAppRegistration(this);
        appRegistration.register(this, this);
    }

    @Override
    public void onSuccess(String authHash) {
        // The auth hash has already been stored in the shared-preference cache by the registration
        // helper before this callback runs.
        MessagingManager.getInstance(this).run();

        startOverviewActivity();
    }

    protected void startOverviewActivity() {
        Navigator navigator = new Navigator();
        navigator.navigateTo(this, OverviewActivity.class);
    }

    @Override
    public void onError() {
        showErrorDialog(createRetryRunnable());
    }

    /**
     * Creates and returns a Runnable used as retry task.
     * 
     * @return Runnable which repeats the registration.
     */
    protected Runnable createRetryRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                registerApp();
            }
        };
    }

    /**
     * Displays an error dialog with the given retry Runnable.
     * 
     * @param retryTask
     *            Runnable to run on retry.
     */
    protected void showErrorDialog(Runnable retryTask) {
        ConnectivityManager connectivityManager = new ConnectivityManager(this);
        AlertDialog dialog = connectivityManager.createSolutionDialogOrFallback(getString(R.string.connectivity_error), getString(R.string.dialog_auth_hash_error),
                retryTask);
        // Not cancelable, so the user has to choose between retry and finish.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.finish, REGISTRATION_ERROR);
        dialog.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REGISTRATION_ERROR) {
            finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.app_registration;
    }

}
