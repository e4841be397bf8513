/*
 * Asks the signed-in user for an email address on a screen without the tab bar. Done saves only
 * when the privacy opt-in box is checked and the field is not empty. Saving goes through a new
 * UserActionManager whose loader is shown in a dialog, and on completion onSaved sets the double
 * opt-in reminder, shows a toast and pops the screen. A UserLiveData observer also closes the
 * screen once the user is gone or has an email.
 */
package de.jalnora.boersennews.user.credential;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;

public class UserEmailRequestFragment extends SerenityFragment implements WithoutTabBar {

    /*
     *  Start
     */

    protected void initButtons() {
        // The privacy link opens the URL held in a string resource in a browser custom tab.
        LinkView privacyLink = getView().findViewById(R.id.privacy_download_link);
        privacyLink.setText(R.string.registration_privacy_download);
        privacyLink.setOnClickListener(view -> onPrivacyDownloadClick());
        LinkView laterLink = getView().findViewById(R.id.email_later_link);
        laterLink.setOnClickListener(view -> onLaterCLick());
        // The later link gets a listener but is set to GONE, so it is neither shown nor clickable.
        laterLink.setVisibility(View.GONE);
        MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(view -> onDoneClick());
    }

    protected void initObservers() {
        // LiveData delivers the latest user once the view starts, so a user who already has an
        // email sees the screen close at once.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
            .setTitle(R.string.email_request_title)
            .hideSearchIcon();
    }

    /*
     *  User interface
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
            .resources(R.layout.outer_layout_with_toolbar, R.layout.user_email_fragment)
            .scrollable()
            .get();
    }

    /**
     * Looks the checkbox up again on each call, so it reflects its state at the moment Done is
     * tapped.
     */
    protected boolean isPrivacyOptInChecked() {
        CheckBox privacyOptInCheckBox = getView().findViewById(R.id.privacy_opt_in);
        return privacyOptInCheckBox.isChecked();
    }

    /*
     *  Actions
     */

    protected void onDoneClick() {
        // The keyboard is hidden before either outcome, so the dialog or the loading dialog is not
        // covered.
        Keyboard.hide(this);

        // Example: with the box unchecked, tapping Done shows only the error dialog and sends no
        // request, whatever the field holds.
        if (isPrivacyOptInChecked()) {
            saveEmail();
        } else {
            showPrivacyOptInError();
        }
    }

    protected void onLaterCLick() {
        Keyboard.hide(this);
        popBackStack();
    }

    protected void onPrivacyDownloadClick() {
        Keyboard.hide(this);
        BrowserManager browserManager = new BrowserManager();
        browserManager.openChromeCustomTab(getContext(), getString(R.string.registration_privacy_download_url));
    }

    protected void onSaved() {
        // The reminder flag is set on UserLiveData before the toast and before this screen leaves.
        UserLiveData.getInstance().setRemindDoubleOptIn(getContext(), true);
        Toast.success(getContext(), R.string.email_saved);
        popBackStack();
    }

    protected void onUserChanged(User user) {
        // The screen closes both on sign-out (null) and once an email is present, including after
        // a save succeeds.
        if (user == null || user.hasEmail()) {
            Keyboard.hide(this);
            popBackStack();
        }
    }

    /*
     *  Save
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The init calls follow super because they look up views through getView.
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        initToolbar();
        initButtons();
    }

    protected void saveEmail() {
        EditText emailView = getView().findViewById(R.id.email);
        // An empty field makes Done do nothing: no request and no message.
        String email = emailView.getText().toString();

        if (email != null && email.length() > 0) {
            // Each save uses its own UserActionManager. LoadHandling ties that manager's loader to
            // a dialog on this fragment, and onSaved is handed over as the callback of editEmail.
            UserActionManager userActionManager = new UserActionManager();
            LoadHandling.withDialog(this, userActionManager.getLoader());
            userActionManager.editEmail(email, this::onSaved);
        }
    }

    protected void showPrivacyOptInError() {
        // Only explains the missing opt-in; the typed email stays in the field.
        OkDialog.show(getContext(), R.string.error_privacy_opt_in);
    }
}
