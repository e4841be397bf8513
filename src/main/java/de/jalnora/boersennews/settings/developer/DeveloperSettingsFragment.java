/*
 * Builds the developer settings screen. Each switch starts from a flag stored by DeveloperManager
 * or AdSettingsManager and writes its new state back through the same manager. The API host switch
 * is the exception: it opens a selection dialog instead of toggling directly. Device ids and the
 * logged-in user's name and id are shown and refreshed whenever UserLiveData emits. onViewCreated
 * runs the setup in a fixed order, because the views read their state from the managers created
 * first.
 */
package de.jalnora.boersennews.settings.developer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.navigation.NavigationButton;
import com.galdato.serenity4.view.settings.SwitchSettingView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

public class DeveloperSettingsFragment extends SerenityFragment {

    /**
     * settings view "API host"
     */
    SwitchSettingView apiHostSwitch;

    /**
     * settings view "Request logging"
     */
    SwitchSettingView requestLoggingSwitch;

    /**
     * settings view "Delay API requests"
     */
    SwitchSettingView requestDelaySwitch;

    /**
     * settings view "Block API"
     */
    SwitchSettingView apiBlockSwitch;

    /**
     * settings view "Block network connections"
     */
    SwitchSettingView internetBlockSwitch;

    /**
     * settings view "Force ads"
     */
    SwitchSettingView forceAdsSwitch;

    /**
     * settings view "Debug ads"
     */
    SwitchSettingView debugAdsSwitch;

    /**
     * view "See user timeline"
     */
    SwitchSettingView seeUserTimeline;

    /**
     * manager for ad settings
     */
    AdSettingsManager adSettingsManager;

    /**
     * settings view "Debug user rating"
     */
    SwitchSettingView debugUserRatingSwitch;

    /**
     * button "Start onboarding"
     */
    NavigationButton startOnboardingButton;

    /**
     * button "View log"
     */
    NavigationButton viewLogButton;

    /**
     * manager for developer settings
     */
    DeveloperManager developerManager;

    /**
     * Both managers must exist before initViews, which reads every switch's starting state from
     * them.
     */
    protected void initManagers() {
        developerManager = DeveloperManager.with(getContext());
        adSettingsManager = AdSettingsManager.with(getContext());
    }

    protected void initObservers() {
        // Tied to the view lifecycle, so updateIds, which looks up views, is not called after the
        // view is gone. A change of login state rewrites the user id line.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), user -> updateIds());
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);

        toolbar
            .register(this)
            .setTitle(R.string.developer_settings)
            .hideSearchIcon();
    }

    /**
     * Each switch is set from its stored flag before it gets a listener, so setting the starting
     * state writes nothing back. The DeveloperManager setters also ignore a value equal to the
     * stored one.
     */
    protected void initViews() {
        apiHostSwitch = getView().findViewById(R.id.api_host);
        apiHostSwitch.setDescription(developerManager.getApiHostKey());
        apiHostSwitch.setChecked(developerManager.isDeveloperApi(), false);
        // Any tap on this switch opens the host dialog instead of storing a value. Its checked
        // state follows isDeveloperApi, which is true when any host but the first in the list is
        // chosen.
        apiHostSwitch.setOnCheckedChangedListener((buttonView, isChecked) -> selectApiHost());

        requestLoggingSwitch = getView().findViewById(R.id.request_logging);
        requestLoggingSwitch.setChecked(developerManager.isRequestLoggingEnabled(), false);
        requestLoggingSwitch.setOnCheckedChangedListener((buttonView, isChecked) -> developerManager.setIsRequestLoggingEnabled(isChecked));

        requestDelaySwitch = getView().findViewById(R.id.request_delay);
        requestDelaySwitch.setChecked(developerManager.isRequestDelayEnabled(), false);
        requestDelaySwitch.setOnCheckedChangedListener((buttonView, isChecked) -> developerManager.setIsRequestDelayEnabled(isChecked));

        apiBlockSwitch = getView().findViewById(R.id.block_api);
        apiBlockSwitch.setChecked(developerManager.isApiBlocked(), false);
        apiBlockSwitch.setOnCheckedChangedListener((buttonView, isChecked) -> developerManager.setIsApiBlocked(isChecked));

        internetBlockSwitch = getView().findViewById(R.id.block_internet);
        internetBlockSwitch.setChecked(developerManager.isInternetBlocked(), false);
        internetBlockSwitch.setOnCheckedChangedListener((buttonView, isChecked) -> developerManager.setIsInternetBlocked(isChecked));

        forceAdsSwitch = getView().findViewById(R.id.force_ads);
        // Both ad switches read and write flags held by AdSettingsManager, not DeveloperManager.
        forceAdsSwitch.setChecked(adSettingsManager.getAdSettings().hasForceAdsFlag(), false);
        forceAdsSwitch.setOnCheckedChangedListener((buttonView, isChecked) -> onForceAdsChanged(isChecked));

        debugAdsSwitch = getView().findViewById(R.id.debug_ads);
        debugAdsSwitch.setChecked(adSettingsManager.getAdSettings().hasDebugAdsFlag(), false);
        debugAdsSwitch.setOnCheckedChangedListener((buttonView, isChecked) -> onDebugAdsChanged(isChecked));

        debugUserRatingSwitch = getView().findViewById(R.id.debug_user_rating);
        debugUserRatingSwitch.setChecked(developerManager.isDebugUserRating(), false);
        debugUserRatingSwitch.setOnCheckedChangedListener((buttonView, isChecked) -> developerManager.setDebugUserRating(isChecked));

        seeUserTimeline = getView().findViewById(R.id.see_user_timeline);
        seeUserTimeline.setChecked(developerManager.isSeeUserTimeline(), false);
        seeUserTimeline.setOnCheckedChangedListener((buttonView, isChecked) -> developerManager.setSeeUserTimeline(isChecked));

        startOnboardingButton = getView().findViewById(R.id.start_onboarding_button);
        startOnboardingButton.setOnClickListener(buttonView -> Navigator.get().openOnboardingWelcome(getParentFragmentManager()));

        viewLogButton = getView().findViewById(R.id.view_log_button);
        viewLogButton.setOnClickListener(buttonView -> Navigator.get().openLogList(getParentFragmentManager()));
    }

    /**
     * Called by the dialog only after the stored host changed. The listener is detached while the
     * description and checked state are refreshed, so updating the switch cannot call
     * selectApiHost and reopen the dialog. It is attached again afterwards.
     */
    protected void onApiHostSelected(String apiHost) {
        apiHostSwitch.setOnCheckedChangedListener(null);
        apiHostSwitch.setDescription(developerManager.getApiHostKey());
        apiHostSwitch.setChecked(developerManager.isDeveloperApi(), true);
        apiHostSwitch.setOnCheckedChangedListener((buttonView, isChecked) -> selectApiHost());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the developer settings layout in the outer toolbar layout and makes the content
        // scrollable.
        return Layout.forFragment(getContext())
            .resources(R.layout.outer_layout_with_toolbar, R.layout.developer_settings_fragment)
            .handlerLayouts()
            .scrollable()
            .get();
    }

    protected void onDebugAdsChanged(boolean enabled) {
        adSettingsManager.setDebugAdsFlag(enabled);
    }

    /**
     * DeveloperManager also clears this force flag when developer settings are turned off.
     */
    protected void onForceAdsChanged(boolean enabled) {
        adSettingsManager.setForceAdsFlag(enabled);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // updateIds also runs here, so the ids appear even if the observer does not fire because
        // the user LiveData holds no value yet.
        initManagers();
        initObservers();
        initToolbar();
        initViews();
        updateIds();
    }

    /**
     * The switch is put back to the stored state at once, so it only changes through
     * onApiHostSelected. If the current host is picked again, the dialog calls no listener and the
     * switch keeps the stored state.
     */
    protected void selectApiHost() {
        // reset switch of API host to the stored state
        apiHostSwitch.setChecked(developerManager.isDeveloperApi(), false);

        // create and show dialog to change API host
        ApiHostSelectionDialog
            .create(getString(R.string.developer_settings_api_host), this::onApiHostSelected)
            .show(getParentFragmentManager());
    }

    /**
     * The user line replaces the %name% and %id% placeholders of the resource string. For example,
     * a user with id 42 gets that string with 42 in place of %id%.
     */
    protected void updateIds() {
        DeviceManager deviceManager = DeviceManager.with(getContext());
        TextView uniqueIdTextView = getView().findViewById(R.id.unique_id);
        TextView deviceIdTextView = getView().findViewById(R.id.device_id);
        TextView userIdTextView = getView().findViewById(R.id.user_id);
        uniqueIdTextView.setText(deviceManager.getUniqueId());
        deviceIdTextView.setText(deviceManager.getDeviceId());
        // The user value is only read when logged in, so getName and getId are not called without
        // a user.
        if (UserLiveData.getInstance().isLoggedIn()) {
            User user = UserLiveData.getInstance().getValue();
            String text = getString(R.string.developer_settings_user_id_value)
                .replace("%name%", user.getName())
                .replace("%id%", String.valueOf(user.getId()));
            userIdTextView.setText(text);
        } else {
            userIdTextView.setText(R.string.developer_settings_not_logged_in);
        }
    }
}
