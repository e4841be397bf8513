/*
 * Screen where a user enters an email address to request a password reset. onViewCreated wires the
 * user observer, then the toolbar, then the button. Tapping the done button hides the keyboard
 * and, for a non-empty address, starts the reset through a new UserActionManager, with
 * LoadHandling.withDialog bound to its loader. On success a toast is shown and the fragment pops
 * itself; any non-null user delivered by UserLiveData also closes the screen.
 */
package de.jalnora.boersennews.user.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;

public class ResetPasswordFragment extends SerenityFragment implements WithoutTabBar {

    EditText emailView;

    protected void initButtons() {
        // emailView is only assigned here, so onSendClick depends on initButtons having run first,
        // which onViewCreated guarantees.
        emailView = getView().findViewById(R.id.email);
        MaterialButton done_button = getView().findViewById(R.id.done_button);
        done_button.setOnClickListener((view) -> onSendClick());

        Keyboard.showDelayed(emailView);
    }

    protected void initObservers() {
        // Bound to the view lifecycle owner, so the callback stops once the fragment's view is
        // destroyed.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        ((Toolbar) getView().findViewById(R.id.toolbar)).register(this).setTitle(R.string.forgot_password).hideSearchIcon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Places the reset form inside the shared toolbar layout and makes the whole body
        // scrollable.
        return Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.reset_password_fragment).scrollable().get();
    }

    protected void onPasswordReset() {
        Toast.success(getContext(), R.string.reset_password_success);
        popBackStack();
    }

    protected void onSendClick() {
        Keyboard.hide(this);

        String email = emailView.getText().toString();
        // An empty field sends nothing and shows no message, leaving the user on the form.
        if (email != null && email.length() > 0) {
            UserActionManager userActionManager = new UserActionManager();
            // The dialog is bound to the loader before resetPassword starts, so it can follow the
            // whole request.
            LoadHandling.withDialog(this, userActionManager.getLoader());
            userActionManager.resetPassword(email, this::onPasswordReset);
        }
    }

    protected void onUserChanged(User user) {
        // A null user means nobody is signed in, so only an actual user closes the screen.
        if (user != null) {
            Keyboard.hide(this);
            popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initToolbar and initButtons use getView, which is available only once the
        // view has been created.
        initObservers();
        initToolbar();
        initButtons();
    }
}
