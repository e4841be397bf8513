/*
 * Edits the signed-in user's username, email and password. The user live data drives the form.
 * With an email on file, the email field is prefilled and shown. Without one, a link to request an
 * email is shown instead. A null user pops back. Done requires the current password, then saves
 * through a new UserActionManager whose loader shows a dialog. On success it shows a toast, flags
 * home data for an update and pops back. The screen also links to account deletion and opens a
 * privacy download URL in a Chrome custom tab.
 */
package de.jalnora.boersennews.user.profile.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import de.jalnora.boersennews.home.HomeLiveData;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;

public class UserEditCredentialsFragment extends SerenityFragment implements WithoutTabBar
{
    LinkView deleteAccountLinkView;
    TextView descriptionView;
    LinkView emailLinkView;
    EditText emailView;
    EditText newPasswordView;
    EditText passwordView;
    EditText usernameView;

    protected boolean hasPassword()
    {
        // Looks the field up again instead of using passwordView. Any character counts, including
        // a single space, because nothing is trimmed.
        final EditText passwordView = getView().findViewById(R.id.password);
        return (passwordView.getText().toString().length() > 0);
    }

    protected void initButtons()
    {
        final LinkView privacyDownloadLinkView = getView().findViewById(R.id.privacy_download_link);
        privacyDownloadLinkView.setText(R.string.registration_privacy_download);
        privacyDownloadLinkView.setOnClickListener(view -> onPrivacyDownloadClick());

        final MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(view -> onDoneClick());
    }

    protected void initObservers()
    {
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar()
    {
        final Toolbar toolbar = getView().findViewById(R.id.toolbar);

        toolbar.register(this)
               .setTitle(R.string.action_edit_credentials)
               .hideSearchIcon();
    }

    protected void initViews()
    {
        descriptionView = getView().findViewById(R.id.description);
        usernameView = getView().findViewById(R.id.username);
        emailView = getView().findViewById(R.id.email);
        emailLinkView = getView().findViewById(R.id.email_link);
        passwordView = getView().findViewById(R.id.password);
        newPasswordView = getView().findViewById(R.id.new_password);
        deleteAccountLinkView = getView().findViewById(R.id.delete_account_link);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return Layout.forFragment(getContext())
                     .resources(R.layout.outer_layout_with_toolbar, R.layout.user_edit_credentials_fragment)
                     .scrollable()
                     .get();
    }

    protected void onDeleteAccountClick()
    {
        Keyboard.hide(this);
        // Opens the delete screen in this tab's fragment manager, so its popToRoot clears this
        // tab's stack.
        Navigator.get().openDeleteAccount(getTabFragmentManager());
    }

    protected void onDoneClick()
    {
        Keyboard.hide(this);

        // The current password is required for every save, even when only the username changes.
        if ( hasPassword() ) {
            saveCredentials();
        } else {
            showNoPasswordError();
        }
    }

    protected void onEmailLinkClick()
    {
        Navigator.get().openUserEmailRequest(getTabFragmentManager());
    }

    protected void onLoggedOut()
    {
        Keyboard.hide(this);
        popBackStack();
    }

    protected void onPrivacyDownloadClick()
    {
        Keyboard.hide(this);
        new BrowserManager().openChromeCustomTab(getContext(), getString(R.string.registration_privacy_download_url));
    }

    protected void onSaveSuccess()
    {
        Toast.success(getContext(), R.string.save_changes_success);
        // Flags the home data for a refresh before leaving, so the changed credentials are picked
        // up there.
        HomeLiveData.getInstance().needsUpdate();
        popBackStack();
    }

    protected void onUserChanged(User user)
    {
        if ( user == null ) {
            onLoggedOut();
        } else {
            updateViews();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The observer is registered before initViews; LiveData only calls it once the view
        // lifecycle is started, by which time the views are found.
        initObservers();
        initToolbar();
        initViews();
        initButtons();
    }

    protected void saveCredentials()
    {
        final String username = usernameView.getText().toString();
        final String email = emailView.getText().toString();
        final String password = passwordView.getText().toString();
        final String newPassword = this.newPasswordView.getText().toString();

        // Without a new password the current one is kept
        final String newPasswordToSave = (newPassword.length() == 0) ? password : newPassword;

        // A fresh manager is created for each save, and its loader is bound to a progress dialog
        // for that request only.
        final UserActionManager userActionManager = new UserActionManager();

        LoadHandling.withDialog(this, userActionManager.getLoader());
        userActionManager.editCredentials(username, email, password, newPasswordToSave, this::onSaveSuccess);
    }

    protected void showNoPasswordError()
    {
        OkDialog.show(getContext(), R.string.error_no_password);
    }

    protected void updateViews()
    {
        final User user = UserLiveData.getInstance().getValue();

        if ( user == null ) {
            return;
        }

        // The two branches are exclusive: the email field and the email request link are never
        // both visible.
        if ( user.hasEmail() ) {
            descriptionView.setText(R.string.edit_credentials_description_with_email);
            emailView.setVisibility(View.VISIBLE);
            emailLinkView.setVisibility(View.GONE);

            // Fills the field only when it is empty, so user edits survive later live data
            // updates.
            if ( emailView.getText().length() == 0 ){
                emailView.setText(user.getEmail());
            }
        } else {
            descriptionView.setText(R.string.edit_credentials_description);
            emailView.setVisibility(View.GONE);
            // The email link gets its listener only here, since it stays hidden when the user
            // already has an email.
            emailLinkView.setOnClickListener(view -> onEmailLinkClick());
            emailLinkView.setVisibility(View.VISIBLE);
        }

        // Same rule as the email field: an empty username field is filled once from the user and
        // then left to the user.
        if ( usernameView.getText().length() == 0 ){
            usernameView.setText(user.getName());
        }

        // The delete link is wired only after a user is known, so it cannot be used before the
        // form is filled.
        deleteAccountLinkView.setOnClickListener(view -> onDeleteAccountClick());
        deleteAccountLinkView.setVisibility(View.VISIBLE);
    }
}
