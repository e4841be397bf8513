/*
 * Hosts the settings screen by placing a SettingsFragment in the drawer layout's master frame on
 * first creation and forwarding lifecycle callbacks to the shared TrackingManager. A result of
 * ACTIVITY_RESULT_CODE from a launched activity opens AdFreeActivity.
 */
package de.jalnora.boersennews.settings;

import android.content.Intent;
import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.AdFreeActivity;
import de.jalnora.boersennews.app.developer.DeveloperInformationDialog;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.Navigator;
import serenity.navigation.drawer.NavigationDrawer;

/**
 * The activity showing the settings.
 */
public class SettingsActivity extends ActionBarActivity {

    /** Key for the return code to let the SettingsActivity know to open the AdFreeActivity. */
    static final int ACTIVITY_RESULT_CODE = 1001;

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
        // Logged AGOF events are sent only here, and only while AGOF tracking is enabled in the
        // settings.
        TrackingManager.getInstance(this).sendAgofEvents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would discard its restored state.
        if (savedInstanceState == null) {
            createFragment();
        }
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new de.jalnora.boersennews.navigation.NavigationDrawer(this);
    }

    /**
     * Creates the settings fragment.
     */
    protected void createFragment() {
        final SettingsFragment settingsFragment = new SettingsFragment();
        // commitAllowingStateLoss does not throw if called after state was saved, but the
        // transaction may then be lost.
        getFragmentManager().beginTransaction().replace(R.id.master_frame, settingsFragment, "settingsFragment")
                .commitAllowingStateLoss();
    }

    public void onDeveloperInformationClick() {
        DeveloperInformationDialog.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is compared, so any child activity returning 1001 opens AdFreeActivity,
        // whatever its requestCode.
        if (resultCode == ACTIVITY_RESULT_CODE) {
            startAdFreeActivity();
        }
    }

    /**
     * This method starts the {@link AdFreeActivity}.
     */
    protected void startAdFreeActivity() {
        new Navigator().navigateForward(this, AdFreeActivity.class, false);
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer;
    }

    @Override
    public void finish() {
        super.finish();
        // For a non-root activity, overridePendingTransition(0, 0) suppresses the exit animation.
        if (!isRoot()) {
            overridePendingTransition(0, 0);
        }
    }

}
