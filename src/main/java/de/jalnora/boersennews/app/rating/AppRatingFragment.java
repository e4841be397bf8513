/*
 * Shows a screen where the user explains a star rating picked elsewhere. The star value travels in
 * the fragment arguments, appears in the description text, and is sent with the selected reasons
 * and a free-text reason when submit is tapped. onCreateView builds the layout, then onViewCreated
 * sets up the toolbar and looks up the views, so the submit listener exists before any click can
 * reach onSubmitClick. Saving runs through a fresh AppRatingManager whose loader drives a loading
 * dialog. On success a toast is shown and the screen is popped off the back stack.
 */
package de.jalnora.boersennews.app.rating;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.form.MultipleChoiceField;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.text.EditText;

public class AppRatingFragment extends SerenityFragment implements WithoutTabBar, TrackableScreen {
    TextView descriptionView;
    MultipleChoiceField reasonField;
    EditText reasonTextView;
    MaterialButton submitButton;

    /**
     * Creates the fragment with the star count stored under the "stars" key, which
     * getSelectedStars reads back; a fragment created any other way has null arguments.
     */
    public static AppRatingFragment newInstance(float stars) {
        Bundle args = new Bundle();

        args.putFloat("stars", stars);

        AppRatingFragment fragment = new AppRatingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "App bewerten");
    }

    protected float getSelectedStars() {
        return getArguments().getFloat("stars");
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);

        toolbar.register(this).setTitle(R.string.rating_title).hideSearchIcon();
    }

    protected void initViews() {
        descriptionView = getView().findViewById(R.id.description);
        // The float is inserted via String.valueOf, so 4 stars replace %stars% with "4.0".
        descriptionView.setText(getString(R.string.rating_description).replace("%stars%", String.valueOf(getSelectedStars())));

        reasonField = getView().findViewById(R.id.reasons);
        reasonTextView = getView().findViewById(R.id.other_reason);
        submitButton = getView().findViewById(R.id.submit_button);
        submitButton.setOnClickListener(view -> onSubmitClick());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.app_rating_fragment).scrollable().get();
    }

    protected void onRatingSaved() {
        Toast.success(getContext(), R.string.rate_app_success);

        getParentFragmentManager().popBackStack();
    }

    protected void onSubmitClick() {
        float stars = getSelectedStars();
        String reasons = reasonField.getSelectedValues();
        String customReason = reasonTextView.getText().toString();

        // A null selection means no reason was picked and shows a dialog instead of saving; an
        // empty custom reason is still accepted.
        if (reasons != null) {
            saveRating(stars, reasons, customReason);
        } else {
            OkDialog.show(getContext(), R.string.rating_not_valid);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both steps call getView(), which is only set once onCreateView has returned the layout.
        initToolbar();
        initViews();
    }

    protected void saveRating(float stars, String reasons, String customReason) {
        AppRatingManager manager = new AppRatingManager();

        // Binds the manager's loader to a loading dialog before the request is issued through that
        // same loader.
        LoadHandling.withDialog(this, manager.getLoader());

        manager.saveRating(stars, reasons, customReason, this::onRatingSaved);
    }
}
