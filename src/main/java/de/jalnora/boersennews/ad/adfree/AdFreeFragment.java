/*
 * Screen offering the ad-free subscription. Once the view exists, it wires up the toolbar, the
 * text and button views, three link rows and two purchase buttons, then observes the ad settings.
 * Each purchase button asks BillingService to start a monthly or yearly subscription, with this
 * fragment as the error listener, so failures appear as a dialog. updateViews() runs once during
 * setup and again from the observer, switching between the purchase layout and the subscriber
 * notice depending on the CPC ad-free flag.
 */
package de.jalnora.boersennews.ad.adfree;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.link.LinkView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.billing.BillingErrorHandler;
import de.jalnora.boersennews.billing.BillingService;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

/**
 * Landing page for purchasing the ad free subscription.
 *
 */
public class AdFreeFragment extends SerenityFragment implements TrackableScreen, BillingService.BillingErrorListener {

    /**
     * UI elements.
     */
    TextView descriptionView;
    /**
     * These fields stay null until initViews() runs. updateViews() dereferences them, so it must
     * not be called before onViewCreated.
     */
    TextView subscriberTextView;
    View buttonGroup;

    @Override
    public ScreenConfig getScreenConfig(final Context context) {
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Werbefrei Landingpage");
    }

    /**
     * Gets references to the buttons and adds click listeners
     */
    protected void initButtons() {
        // getView() is non-null only between onCreateView and the destruction of the view, so this
        // must run from onViewCreated or later.
        final MaterialButton testButton = (MaterialButton) getView().findViewById(R.id.test_button);
        final MaterialButton fullButton = (MaterialButton) getView().findViewById(R.id.full_button);

        // The test button starts the monthly product and the full button starts the yearly one.
        testButton.setOnClickListener(v -> onTestButtonClick());
        fullButton.setOnClickListener(v -> onFullButtonClick());
    }

    /**
     * Initializes observers of this fragment
     */
    protected void initObservers() {
        // Tied to getViewLifecycleOwner(), so the observer's lifetime matches the views that
        // updateViews() touches.
        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateViews);
    }

    /**
     * Initializes the toolbar
     */
    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.remove_ads)
                .hideSearchIcon();
    }

    /**
     * Gets references to UI elements and initializes them
     */
    protected void initViews() {
        descriptionView = (TextView) getView().findViewById(R.id.description);
        subscriberTextView = (TextView) getView().findViewById(R.id.subscriber_text);
        buttonGroup = getView().findViewById(R.id.button_group);

        ((LinkView) getView().findViewById(R.id.more_information))
                .setOnClickListener(v -> Navigator.get().openAdFreeInformation(getTabFragmentManager()));

        ((LinkView) getView().findViewById(R.id.terms))
                .setOnClickListener(v -> Navigator.get().openLegal(getTabFragmentManager(), Legal.Type.TERMS));

        ((LinkView) getView().findViewById(R.id.privacy))
                .setOnClickListener(v -> Navigator.get().openLegal(getTabFragmentManager(), Legal.Type.PRIVACY));

        // Sets the initial visibility before the observer is registered in initObservers().
        updateViews();
    }

    @Override
    public void onBillingError(final BillingResult errorCode) {
        BillingErrorHandler.get().showDialog(getContext(), errorCode.getResponseCode());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Combines the outer toolbar layout with the ad-free content and makes it scrollable.
        // Every id looked up later must exist in one of these two layouts.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.adfree_fragment)
                .scrollable()
                .get();
    }

    /**
     * Starts purchasing the yearly ad free abo.
     */
    protected void onFullButtonClick() {
        // The product id is passed to BillingService as is, and errors come back through
        // onBillingError.
        BillingService.getInstance().purchaseSubscription(getActivity(), "ad_free_yearly_new", this);
    }

    /**
     * Starts purchasing the monthly ad free abo.
     */
    protected void onTestButtonClick() {
        BillingService.getInstance().purchaseSubscription(getActivity(), "ad_free_monthly_new", this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer's callback calls updateViews(), which needs the fields set in initViews(),
        // so observers are registered last.
        initToolbar();
        initViews();
        initButtons();
        initObservers();
    }

    /**
     * Updates UI elements according to the current values of the {@link AdSettingsManager}.
     */
    protected void updateViews() {
        // With isCPCAdFree() true, the description and both purchase buttons are hidden and only
        // the subscriber notice shows, so a subscriber cannot start another purchase here.
        // Otherwise the reverse applies.
        if (AdSettingsManager.with(getContext()).isCPCAdFree()) {
            descriptionView.setVisibility(View.GONE);
            subscriberTextView.setVisibility(View.VISIBLE);
            buttonGroup.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            subscriberTextView.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.VISIBLE);
        }
    }
}
