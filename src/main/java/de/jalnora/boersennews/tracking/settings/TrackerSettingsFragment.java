/*
 * Shows three switches that turn usage-data tracking on or off, one each for AGOF, analytics and
 * Firebase. Android calls onCreateView to build the scrollable layout, then onViewCreated sets up
 * the toolbar and reads the stored flags into the switches. Switch changes are kept only in the
 * views until onPause writes all three back through TrackerSettingsManager. The manager field is
 * first assigned in initViews, so onPause depends on onViewCreated having already run.
 */
package de.jalnora.boersennews.tracking.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.settings.SwitchSettingView;

public class TrackerSettingsFragment extends SerenityFragment implements TrackableScreen {
    SwitchSettingView agofSwitch;
    SwitchSettingView analyticsSwitch;
    SwitchSettingView firebaseSwitch;
    TrackerSettingsManager trackerSettingsManager;

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Tracking metadata for this settings screen itself: the info category, editorial creator
        // and a fixed screen name.
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Einstellungen Nutzungsdaten");
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this).setTitle(R.string.usage_data).hideSearchIcon();
    }

    protected void initViews() {
        trackerSettingsManager = TrackerSettingsManager.getInstance(getContext());
        agofSwitch = getView().findViewById(R.id.agof);
        // Each switch starts from the manager's enabled state, which the manager stores as an
        // inverted "prohibit" flag.
        agofSwitch.setChecked(trackerSettingsManager.isAgofEnabled(), false);
        analyticsSwitch = getView().findViewById(R.id.analytics);
        analyticsSwitch.setChecked(trackerSettingsManager.isAnalyticsEnabled(), false);
        firebaseSwitch = getView().findViewById(R.id.firebase);
        firebaseSwitch.setChecked(trackerSettingsManager.isFirebaseEnabled(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resources(
                R.layout.outer_layout_with_toolbar,
                R.layout.tracker_settings_fragment
        ).scrollable().get();
    }

    /**
     * All three values are written on every pause, whether or not they changed, so a toggle is
     * stored only once the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        trackerSettingsManager.setAgofEnabled(agofSwitch.isChecked());
        trackerSettingsManager.setAnalyticsEnabled(analyticsSwitch.isChecked());
        trackerSettingsManager.setFirebaseEnabled(firebaseSwitch.isChecked());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initViews();
    }
}
