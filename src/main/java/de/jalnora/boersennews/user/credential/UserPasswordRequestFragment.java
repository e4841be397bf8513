/*
 * Asks the signed-in user to set a password, on a screen without the tab bar, and shows their name
 * as it comes from UserLiveData. Done saves a non-empty password through a new UserActionManager
 * behind a loading dialog, then shows a toast and pops the screen. The later link just closes the
 * screen. The observer also closes it when the user is gone or already has a password.
 */
package de.jalnora.boersennews.user.credential;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;

public class UserPasswordRequestFragment extends SerenityFragment implements WithoutTabBar {

    /**
     * onUserChanged writes the name here. The observer is registered before initViews, but
     * LiveData only delivers once the view lifecycle reaches STARTED, after onViewCreated returns,
     * so the field is set by then.
     */
    TextView usernameView;

    /*
     *  Start
     */

    protected void initButtons() {
        LinkView laterLink = getView().findViewById(R.id.password_later_link);
        laterLink.setOnClickListener(view -> onLaterCLick());
        MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(view -> onDoneClick());
    }

    protected void initObservers() {
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
            .setTitle(R.string.password_request_title)
            .hideSearchIcon();
    }

    protected void initViews() {
        usernameView = getView().findViewById(R.id.username);
    }

    /*
     *  User interface
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
            .resources(R.layout.outer_layout_with_toolbar, R.layout.user_password_fragment)
            .scrollable()
            .get();
    }

    /*
     *  Actions
     */

    protected void onDoneClick() {
        // Unlike the email screen, no checkbox is needed before saving.
        Keyboard.hide(this);
        savePassword();
    }

    protected void onLaterCLick() {
        Keyboard.hide(this);
        // Leaving sets no flag here; UserCredentialManager sets the skip flag before it opens this
        // screen.
        popBackStack();
    }

    protected void onSaved() {
        // Unlike the email flow, no reminder flag is set on success.
        Toast.success(getContext(), R.string.password_saved);
        popBackStack();
    }

    protected void onUserChanged(User user) {
        if (user != null) {
            // The name is written even when the next check is about to close the screen.
            usernameView.setText(user.getName());
        }

        // The screen closes on sign-out (null) and once a password exists, which also covers the
        // update after a save.
        if (user == null || user.hasPassword()) {
            Keyboard.hide(this);
            popBackStack();
        }
    }

    /*
     *  Save
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews has to run before any user value arrives, since onUserChanged uses
        // usernameView.
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        initToolbar();
        initViews();
        initButtons();
    }

    protected void savePassword() {
        EditText passwordView = getView().findViewById(R.id.password);
        String password = passwordView.getText().toString();

        // An empty field sends nothing and shows no message.
        if (password != null && password.length() > 0) {
            // Each save gets its own UserActionManager, whose loader LoadHandling shows as a
            // dialog on this fragment while editPassword runs with onSaved as its callback.
            UserActionManager userActionManager = new UserActionManager();
            LoadHandling.withDialog(this, userActionManager.getLoader());
            userActionManager.editPassword(password, this::onSaved);
        }
    }
}
