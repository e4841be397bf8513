/*
 * Shows the visitor-tracking setting as two radio buttons and writes the user's choice back when
 * the screen pauses. onCreate obtains the view model. onViewCreated registers the observer and
 * load handling on the settings live data, sets up the toolbar and looks up the buttons. Each
 * settings value then checks the normal button when tracking is on and the incognito button when
 * it is off. On pause, the checked button is copied into the live data and handed to
 * VisitorSettingsManager, which stores it locally and sends it to the server.
 */
package de.jalnora.boersennews.user.visitor.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

/**
 * This Fragment renders the current visitor tracking setting of the user. The user can enable or disable
 * the tracking of profile visits.
 */
public class VisitorSettingsFragment extends SerenityFragment implements TrackableScreen {

    VisitorSettingsViewModel viewModel;

    RadioGroup settingsGroup;

    RadioButton normalMode;

    RadioButton incognitoMode;

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(
                AgofConfig.Category.INFO,
                AgofConfig.Creator.EDITORIAL,
                "Einstellungen Design"
        );
    }

    protected void initObservers() {
        // LiveData delivers values only while the view lifecycle is at least started, so
        // initViews, which runs later in onViewCreated, has assigned the buttons before
        // onVisitorSettingsChanged first runs.
        viewModel.getVisitorSettingsLiveData().observe(getViewLifecycleOwner(), this::onVisitorSettingsChanged);
        LoadHandling.forFragment(this, viewModel.getVisitorSettingsLiveData());
    }

    protected void initToolbar() {
        ((Toolbar)getView().findViewById(R.id.toolbar))
                .register(this)
                .setTitle(R.string.profile_visitor_list)
                .hideSearchIcon();
    }

    protected void initViews() {
        settingsGroup = getView().findViewById(R.id.visitor_settings);
        normalMode = getView().findViewById(R.id.normal);
        incognitoMode = getView().findViewById(R.id.incognito);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and built by ViewModelFactory from the
        // fragment arguments, so the same instance and its live data outlive configuration
        // changes.
        this.viewModel = new ViewModelProvider(
                this, ViewModelFactory.withArguments(getArguments())
        ).get(VisitorSettingsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.visitor_settings_fragment)
                .scrollable()
                .handlerLayouts()
                .get();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause means that leaving or backgrounding the screen stores whichever
        // button is checked at that moment.
        saveSettings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        initToolbar();
        initViews();
    }


    /**
     * Initialize the view with the saved settings.
     */
    protected void onVisitorSettingsChanged(VisitorSettings visitorSettings){
        // A null value leaves both buttons as they are, so a later saveSettings may find neither
        // checked and skip saving.
        if(visitorSettings != null){
            if (visitorSettings.isTrackVisitorEnabled()){
                normalMode.setChecked(true);
            } else {
                incognitoMode.setChecked(true);
            }
        }
    }

    /**
     * Save the settings of the user, by setting the live data in the
     * view model and tell the settings manager that something has changed.
     */
    protected void saveSettings(){
        // Tracking counts as enabled only when the normal button is checked; with neither
        // button checked nothing is saved.
        if (!normalMode.isChecked() && !incognitoMode.isChecked()) {
            return;
        }
        // For example, with incognito checked this is false, which the manager uploads as 0.
        boolean isTrackingEnabled = normalMode.isChecked();
        // This updates the live data's copy and cache entry, while the next line persists the flag
        // in system settings and uploads it.
        viewModel.getVisitorSettingsLiveData().setTrackingEnabled(isTrackingEnabled);
        VisitorSettingsManager.with(getContext()).setTrackingEnabled(isTrackingEnabled);
    }


}
