/*
 * Shows a login form inside a toolbar layout and sends the typed credentials through a
 * UserActionManager when the login button is pressed. The screen does not close from the login
 * callback, which only shows a success toast. It closes when the observed UserLiveData reports a
 * non-null user. onViewCreated wires things up in a fixed order, because the button setup uses the
 * username field that initViews finds.
 */
package de.jalnora.boersennews.user.login;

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
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserActionManager;
import de.jalnora.boersennews.user.UserLiveData;

public class UserLoginFragment extends SerenityFragment implements WithoutTabBar {

    //--|Fields|----------------------------------------------------------------------------------------------------

    EditText usernameView;
    EditText passwordView;


    //--|Functions|-------------------------------------------------------------------------------------------------

    protected void initButtons() {
        LinkView forgotPasswordLink = getView().findViewById(R.id.forgot_password_link);
        forgotPasswordLink.setText(R.string.forgot_password);
        forgotPasswordLink.setOnClickListener(v -> onForgotPasswordClick());

        MaterialButton loginButton = getView().findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> onLoginClick());

        // Needs usernameView, so initViews has to run first; swapping those two calls in
        // onViewCreated would pass a null field here.
        Keyboard.showDelayed(usernameView);
    }

    protected void initObservers() {
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
               .setTitle(R.string.login)
               .hideSearchIcon();
    }

    protected void initViews() {
        usernameView = getView().findViewById(R.id.username);
        passwordView = getView().findViewById(R.id.password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.user_login_fragment)
                .scrollable()
                .get();
    }

    protected void onForgotPasswordClick() {
        Keyboard.hide(this);
        Navigator.get().openResetPassword(getTabFragmentManager());
    }

    protected void onLoginClick() {
        Keyboard.hide(this);
        String username = usernameView.getText().toString();
        String password = passwordView.getText().toString();

        // An empty username or password makes the click do nothing beyond hiding the keyboard: no
        // request is sent and no message is shown.
        if (username != null && username.length() > 0 && password != null && password.length() > 0) {
            UserActionManager manager = new UserActionManager();

            // A new manager is made for each click, and its loader goes to LoadHandling before
            // login is called, so the dialog handling is attached before the request starts.
            LoadHandling.withDialog(this, manager.getLoader());
            manager.login(username, password, () -> Toast.success(getContext(), R.string.login_success));
        }
    }

    protected void onUserChanged(User user) {
        // Null means no user is logged in yet, so the form stays open; any user value closes the
        // screen, whether or not this fragment's own click caused it.
        if (user != null) {
            Keyboard.hide(this);
            popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initObservers();
        initToolbar();
        initViews();
        initButtons();
    }

}
