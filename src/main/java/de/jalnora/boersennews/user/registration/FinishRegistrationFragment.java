/*
 * Screen for completing a registration by confirming an email address and requesting a
 * confirmation mail. onViewCreated wires up the user observer, the toolbar, the prefilled email
 * field and the buttons. Tapping done requires the privacy opt-in checkbox before the email is
 * sent through UserActionManager with a loading dialog. The screen closes after a successful
 * request, and also whenever the observed user is null or already has double opt-in.
 */
package de.jalnora.boersennews.user.registration;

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

public class FinishRegistrationFragment extends SerenityFragment implements WithoutTabBar {

    /**
     * Assigned in initViews and read in saveEmail, so initViews must run before any done click can
     * be handled.
     */
    EditText emailView;

    protected void initButtons() {
        LinkView privacyLink = getView().findViewById(R.id.privacy_download_link);
        privacyLink.setText(R.string.registration_privacy_download);
        privacyLink.setOnClickListener(linkView -> onPrivacyDownloadClick());

        MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(buttonView -> onDoneClick());
    }

    /**
     * Bound to the view lifecycle, so observation ends with the view; LiveData delivers the
     * current value once active, so a null or already confirmed user closes the screen right away.
     */
    protected void initObservers() {
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.finish_registration_title)
                .hideSearchIcon();
    }

    protected void initViews() {
        emailView = getView().findViewById(R.id.email);
        // The field is prefilled only when a user is loaded and has an email; otherwise it keeps
        // its layout content.
        User user = UserLiveData.getInstance().getValue();
        if (user != null) {
            if (user.hasEmail()) {
                emailView.setText(user.getEmail());
            }
        }
    }

    protected boolean isPrivacyOptInChecked() {
        CheckBox checkBox = getView().findViewById(R.id.privacy_opt_in);
        return checkBox.isChecked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar,
                        R.layout.finish_registration_fragment)
                .scrollable()
                .get();
    }

    /**
     * An unchecked privacy box shows an error dialog, and nothing is sent.
     */
    protected void onDoneClick() {
        Keyboard.hide(this);
        if (isPrivacyOptInChecked()) {
            saveEmail();
        } else {
            showPrivacyOptInError();
        }
    }

    protected void onPrivacyDownloadClick() {
        Keyboard.hide(this);
        new BrowserManager().openChromeCustomTab(getContext(),
                getString(R.string.registration_privacy_download_url));
    }

    /**
     * Turns on the double opt-in reminder, confirms the sent mail with a toast, then leaves the
     * screen.
     */
    protected void onSaved() {
        UserLiveData.getInstance().setRemindDoubleOptIn(getContext(), true);
        Toast.success(getContext(),R.string.request_doi_mail_success);
        popBackStack();
    }

    protected void onUserChanged(User user) {
        if (user == null || user.hasDoubleOptIn()) {
            Keyboard.hide(this);
            popBackStack();
        }
    }

    /**
     * Runs only once the view exists, because every init step looks up its widgets through
     * getView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        initToolbar();
        initViews();
        initButtons();
    }

    /**
     * Blank input such as "   " is ignored without feedback; the untrimmed text is what gets sent.
     */
    protected void saveEmail() {
        String email = emailView.getText().toString();
        if (email.trim().length() > 0) {
            UserActionManager manager = new UserActionManager();
            LoadHandling.withDialog(this, manager.getLoader());
            manager.editEmail(email, this::onSaved);
        }
    }

    protected void showPrivacyOptInError() {
        OkDialog.show(getContext(), R.string.error_privacy_opt_in);
    }
}
