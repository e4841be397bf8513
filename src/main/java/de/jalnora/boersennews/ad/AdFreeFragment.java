/*
 * Shows the ad-free subscription landing screen. Once its view exists, it wires the toolbar, the
 * information and legal links, and two purchase buttons. It then switches between the sales pitch
 * and a subscriber message according to the stored ad settings. Each button starts a subscription
 * purchase with a fixed product id and passes this fragment as the error listener, so billing
 * failures come back through onBillingError and are shown as a dialog. A settings observer re-runs
 * updateViews whenever the settings it watches report a change.
 */
package de.jalnora.boersennews.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.billing.BillingErrorHandler;
import com.galdato.serenity4.billing.BillingService;
import com.galdato.serenity4.view.link.LinkView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

public class AdFreeFragment extends SerenityFragment implements TrackableScreen, BillingService.BillingErrorListener {

    /**
     * Set in initViews and written by updateViews. Null until the view has been created.
     */
    TextView descriptionView;
    TextView subscriberTextView;
    View buttonGroup;

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "Werbefrei Landingpage");
    }

    /**
     * Looks the buttons up in the inflated view, so it only works after onCreateView. The casts
     * throw ClassCastException if the layout uses another button class.
     */
    protected void initButtons() {
        Button demoButton = (MaterialButton) getView().findViewById(R.id.test_button);
        Button fullButton = (MaterialButton) getView().findViewById(R.id.full_button);
        demoButton.setOnClickListener(v -> onTestButtonClick());
        fullButton.setOnClickListener(v -> onFullButtonClick());
    }

    protected void initObservers() {
        // Uses the view's lifecycle owner, which exists only between onViewCreated and
        // onDestroyView. The subscription is therefore tied to the view, whose fields updateViews
        // writes.
        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateViews);
    }

    protected void initToolbar() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(R.string.remove_ads)
                .hideSearchIcon();
    }

    protected void initViews() {
        descriptionView = getView().findViewById(R.id.description);
        subscriberTextView = getView().findViewById(R.id.subscriber_text);
        buttonGroup = getView().findViewById(R.id.button_group);
        LinkView infoView = getView().findViewById(R.id.more_information);
        infoView.setOnClickListener(v -> Navigator.get().openAdFreeInformation(getFragmentManager()));
        LinkView termsView = getView().findViewById(R.id.terms);
        termsView.setOnClickListener(v -> Navigator.get().openLegal(getFragmentManager(), Legal.Type.TERMS));
        LinkView privacyView = getView().findViewById(R.id.privacy);
        privacyView.setOnClickListener(v -> Navigator.get().openLegal(getFragmentManager(), Legal.Type.PRIVACY));
        // Sets the initial visibility straight away rather than waiting for a settings change.
        updateViews();
    }

    @Override
    public void onBillingError(BillingResult billingResults) {
        // Only the response code is passed on; the rest of the billing result is not shown.
        BillingErrorHandler.get().showDialog(getContext(), billingResults.getResponseCode());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Places this screen's layout inside the shared outer layout and makes it scrollable. The
        // inflater and container arguments are not used.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout, R.layout.adfree_fragment)
                .scrollable()
                .get();
    }

    protected void onFullButtonClick() {
        // The full button buys the yearly product, while the test button below buys the monthly
        // one.
        BillingService.getInstance().purchaseSubscription(getActivity(), "ad_free_yearly_new", this);
    }

    protected void onTestButtonClick() {
        BillingService.getInstance().purchaseSubscription(getActivity(), "ad_free_monthly_new", this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceBundle) {
        super.onViewCreated(view, savedInstanceBundle);
        // Order matters: initViews sets the fields updateViews needs before initObservers
        // registers the callback that calls it.
        initToolbar();
        initViews();
        initButtons();
        initObservers();
    }

    protected void updateViews() {
        // When isAdFree is true, the description and buttons are hidden and only the subscriber
        // text shows. Otherwise the reverse, so exactly one of the two texts is visible.
        if (AdSettingsManager.with(getContext()).getAdSettings().isAdFree()) {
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
