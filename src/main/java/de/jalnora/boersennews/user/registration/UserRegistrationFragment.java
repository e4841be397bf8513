/*
 * Registration screen that collects a username, an email that is optional or required, and a
 * password, then registers the account through UserActionManager. On view creation it leaves at
 * once if a user is already logged in. Otherwise it observes the user, so a user that appears is
 * forwarded to profile editing. Each time the view is created it randomly decides whether email is
 * optional, updates the email hint, and tracks start and end events under that variant.
 * registerUser enforces the opt-in and email rules before the network call.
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
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.GoogleAnalyticsTracker;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.credential.UserCredentialManager;
import de.jalnora.boersennews.user.credential.UserTokenManager;

import java.util.Random;

public class UserRegistrationFragment extends SerenityFragment implements WithoutTabBar {

    /**
     * Split-test flag set in initSplitTest. It decides both the email rule in registerUser and the
     * analytics labels, so the start and end events of one view share a variant.
     */
    boolean emailIsOptional;

    protected void initButtons() {
        LinkView anbLink = getView().findViewById(R.id.anb_link);
        anbLink.setText(R.string.registration_anb_link);
        anbLink.setOnClickListener(linkView -> Navigator.get().openLegal(getTabFragmentManager(),
                Legal.Type.TERMS));

        LinkView privacyLink = getView().findViewById(R.id.privacy_download_link);
        privacyLink.setText(R.string.registration_privacy_download);
        privacyLink.setOnClickListener(linkView -> onPrivacyDownloadClick());

        MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(buttonView -> onDoneClick());
    }

    protected void initObservers() {
        // A logged-in user closes the screen, and no observer is registered.
        if (UserLiveData.getInstance().isLoggedIn()) {
            Keyboard.hide(this);
            popBackStack();
        } else {
            UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
        }
    }

    protected void initSplitTest() {
        // nextInt(2) yields 0 or 1 with equal odds, so about half the views get an optional email;
        // the flag is drawn again each time the view is created.
        emailIsOptional = new Random().nextInt(2) == 1;
        EditText emailView = getView().findViewById(R.id.email);
        emailView.setHint(emailIsOptional ? R.string.registration_email_optional : R.string.registration_email);

        String action = emailIsOptional ? "E-Mail optional" : "E-Mail Pflicht";
        GoogleAnalyticsTracker
                .getInstance(getContext())
                .trackEvent("Registrierung", action, "Start");
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.register)
                .hideSearchIcon();
    }

    protected boolean isAnbOptInChecked() {
        CheckBox checkBox = getView().findViewById(R.id.anb_opt_in);
        return checkBox.isChecked();
    }

    protected boolean isPrivacyOptInChecked() {
        CheckBox checkBox = getView().findViewById(R.id.privacy_opt_in);
        return checkBox.isChecked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar,
                        R.layout.user_registration_fragment)
                .scrollable()
                .get();
    }

    protected void onDoneClick() {
        Keyboard.hide(this);
        registerUser();
    }

    protected void onPrivacyDownloadClick() {
        Keyboard.hide(this);
        new BrowserManager().openChromeCustomTab(getContext(),
                getString(R.string.registration_privacy_download_url));
    }

    /**
     * Any non-null user, such as one delivered after registration, sends the flow on to profile
     * editing; null is ignored.
     */
    protected void onUserChanged(User user) {
        if (user != null) {
            Keyboard.hide(this);
            Navigator.get().openEditUserProfile(getTabFragmentManager());
        }
    }

    /**
     * Runs as the register success callback: it tracks the end event, sets the double opt-in
     * reminder and shows a toast, but performs no navigation itself.
     */
    protected void onUserRegistered() {
        String action = emailIsOptional ? "E-Mail optional" : "E-Mail Pflicht";
        GoogleAnalyticsTracker
                .getInstance(getContext())
                .trackEvent("Registrierung", action, "Ende");

        UserLiveData.getInstance().setRemindDoubleOptIn(getContext(), true);
        Toast.success(getContext(), R.string.registration_success);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        initToolbar();
        // Must run before any done click can be handled, because registerUser reads
        // emailIsOptional.
        initSplitTest();
        initButtons();
    }

    protected void registerUser() {
        String username = ((EditText) getView().findViewById(R.id.username)).getText().toString();
        String email = ((EditText) getView().findViewById(R.id.email)).getText().toString();
        String password = ((EditText) getView().findViewById(R.id.password)).getText().toString();

        // An empty username or password returns silently with no error dialog; nothing is trimmed,
        // so a single space counts as filled.
        if (username.length() > 0 && password.length() > 0) {

            // Checks run in a fixed order and stop at the first failure: anb opt-in, then email
            // when it is required, then privacy opt-in only if an email was typed. For example, in
            // the required variant with anb checked and email empty, the email error shows; in the
            // optional variant with email empty, the privacy check is skipped and registration
            // starts.
            if (!isAnbOptInChecked()) {
                showAnbOptInError();
            } else if (!(emailIsOptional || email.length() > 0)){
                showEmailError();
            } else if (email.length() > 0 && !isPrivacyOptInChecked()) {
                showPrivacyOptInError();
            } else {
                UserActionManager manager = new UserActionManager();
                LoadHandling.withDialog(this, manager.getLoader());

                // Set before the request starts, so the skipped-email flag stays set even if
                // registration then fails.
                UserCredentialManager.with(getContext()).setHasSkippedEmailRequest(true);
                manager.register(username,
                        email,
                        password,
                        UserTokenManager.with(getContext()).getModifiedToken(),
                        this::onUserRegistered);
            }
        }
    }

    protected void showAnbOptInError() {
        OkDialog.show(getContext(), R.string.error_anb_opt_in);
    }

    protected void showEmailError() {
        OkDialog.show(getContext(), R.string.error_user_email_missing);
    }

    protected void showPrivacyOptInError() {
        OkDialog.show(getContext(), R.string.error_privacy_opt_in);
    }
}
