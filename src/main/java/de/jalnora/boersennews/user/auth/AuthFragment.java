/*
 * Shows a sign-in screen that sends the user to the login or registration screens and leaves once
 * a user exists. newInstance stores an optional Auth.Target in the arguments, and getTarget reads
 * it back. onViewCreated wires the user observer, toolbar and buttons. When the shared
 * UserLiveData reports a non-null user, onUserChanged either asks Navigator to open the stored
 * target or pops this fragment off the back stack.
 */
package de.jalnora.boersennews.user.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

public class AuthFragment extends SerenityFragment {

    /*
     *  Create
     */

    public static AuthFragment newInstance(Auth.Target target) {
        // The target is stored under the "target" key that getTarget reads. A null target is
        // allowed and makes onUserChanged pop the screen instead of navigating.
        AuthFragment fragment = new AuthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
     *  Start
     */

    protected Auth.Target getTarget() {
        // Reads the arguments set by newInstance, so it expects the fragment to have been built
        // there. A target stored as null comes back as null.
        return (Auth.Target) getArguments().get("target");
    }

    protected void initButtons() {
        MaterialButton loginButton = getView().findViewById(R.id.login_button);
        loginButton.setOnClickListener(view -> onLoginClick());
        MaterialButton registerButton = getView().findViewById(R.id.register_button);
        registerButton.setOnClickListener(view -> onRegisterClick());
    }

    protected void initObservers() {
        // The observer is bound to the view lifecycle, so it stops with the view. LiveData hands
        // an active observer the latest value, so a user who is already signed in leaves this
        // screen as soon as it starts.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
            .setTitle(R.string.auth_title)
            .hideSearchIcon()
            .hideUserIcon();
    }

    /*
     *  User interface
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Puts the auth content inside the shared outer layout that carries the toolbar, and makes
        // it scrollable.
        return Layout.forFragment(getContext())
            .resources(R.layout.outer_layout_with_toolbar, R.layout.auth_fragment)
            .scrollable()
            .get();
    }

    /*
     *  Actions
     */

    protected void onLoginClick() {
        // Login and registration open on the tab's fragment manager, while navigateToTarget in
        // onUserChanged uses the parent fragment manager.
        Navigator.get().openUserLogin(getTabFragmentManager());
    }

    protected void onRegisterClick() {
        Navigator.get().openUserRegistration(getTabFragmentManager());
    }

    protected void onUserChanged(User user) {
        // A null user means nobody is signed in yet, so the screen stays open.
        if (user != null) {
            Auth.Target target = getTarget();
            if (target != null) {
                Navigator.get().navigateToTarget(getParentFragmentManager(), target);
            } else {
                popBackStack();
            }
        }
    }

    /*
     *  Lifecycle
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The init calls run after super and only here, because each one looks up views through
        // getView, which exists only once the view is created.
        super.onViewCreated(view, savedInstanceState);
        initObservers();
        initToolbar();
        initButtons();
    }
}
