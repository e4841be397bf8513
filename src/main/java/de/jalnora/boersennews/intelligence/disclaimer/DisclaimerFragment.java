/*
 * Shows the AI disclaimer screen. newInstance stores two flags in the arguments, and onCreateView
 * uses the first to pick a layout with or without the outer toolbar. onViewCreated then sets up
 * the toolbar and the DisclaimerView, in that order. The second flag decides whether the view
 * offers its accept links, and accepting pops this fragment off the back stack.
 */
package de.jalnora.boersennews.intelligence.disclaimer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;

public class DisclaimerFragment extends SerenityFragment implements WithoutTabBar {

    DisclaimerView disclaimerView;

    /**
     * Shortcut that always asks for confirmation.
     */
    public static DisclaimerFragment newInstance(boolean withToolbar) {
        return newInstance(withToolbar, true);
    }

    public static DisclaimerFragment newInstance(boolean withToolbar, boolean toBeConfirmed) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("withToolbar", withToolbar);
        arguments.putBoolean("toBeConfirmed", toBeConfirmed);

        DisclaimerFragment fragment = new DisclaimerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Missing arguments count as true, so a fragment created without newInstance gets the toolbar;
     * needsToBeConfirmed uses the same default.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    /**
     * Checked with the same flag as onCreateView, so the toolbar is only looked up when the outer
     * toolbar layout was used.
     */
    protected void initToolbar() {
        if (hasToolbar()) {
            ((Toolbar) getView().findViewById(R.id.toolbar))
                .register(this)
                .setTitle(R.string.ai_terms_title)
                .hideSearchIcon();
        }
    }

    protected void initViews() {
        disclaimerView = getView().findViewById(R.id.disclaimer_view);
        disclaimerView.hideTitle();
        disclaimerView.setToBeConfirmed(needsToBeConfirmed());
        disclaimerView.show();
        // Replaces the view's default click handling with one that, after the view's one-second
        // delay, closes this fragment.
        disclaimerView.setOnAcceptListener(this::onDisclaimerAccepted);
    }

    protected boolean needsToBeConfirmed() {
        return getArguments() == null || getArguments().getBoolean("toBeConfirmed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return hasToolbar()
            ? Layout.forFragment(getContext())
            .resources(R.layout.outer_layout_with_toolbar, R.layout.ai_disclaimer_fragment)
            .get()
            : Layout.forFragment(getContext())
                .resource(R.layout.ai_disclaimer_fragment)
                .get();
    }

    protected void onDisclaimerAccepted() {
        popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initViews();
    }
}
