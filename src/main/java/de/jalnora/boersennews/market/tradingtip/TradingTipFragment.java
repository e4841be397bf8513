/*
 * Shows the trading tip landing page in one of three states: a subscriber note when a subscription
 * is stored, purchase buttons when the default locale's currency is euro, or a not-available
 * notice otherwise. onViewCreated wires the toolbar, views and buttons, and then a settings
 * observer. Each change event re-runs updateViews, which reads fresh settings from
 * TradingTipManager. Both purchase buttons first ask the user to confirm the terms. They then
 * start a subscription purchase through BillingService, with this fragment as its error listener.
 */
package de.jalnora.boersennews.market.tradingtip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.link.LinkView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.billing.BillingErrorHandler;
import de.jalnora.boersennews.billing.BillingService;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

import java.util.Currency;
import java.util.Locale;

public class TradingTipFragment extends SerenityFragment implements TrackableScreen, BillingService.BillingErrorListener {

	/**
	 * View references are assigned in initViews and toggled by updateViews, so they must be set
	 * before updateViews runs.
	 */
	TextView descriptionView;

	TextView subscriberTextView;

	View buttonGroup;

	View notAvailableView;

	@Override
	public ScreenConfig getScreenConfig(Context context) {
		return ScreenConfig.create(AgofConfig.Category.INFO, AgofConfig.Creator.EDITORIAL, "TA Landingpage");
	}

	protected void initButtons() {
		MaterialButton testButton = getView().findViewById(R.id.test_button);
		MaterialButton fullButton = getView().findViewById(R.id.full_button);
		testButton.setOnClickListener(view -> onTestButtonClick());
		fullButton.setOnClickListener(view -> onFullButtonClick());
	}

	/**
	 * The observer is bound to the view lifecycle, so change events reach updateViews only while
	 * the view lifecycle is started.
	 */
	protected void initObservers() {
		TradingTipSettingsObservable.observe(getViewLifecycleOwner(), this::updateViews);
	}

	protected void initToolbar() {
		Toolbar toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this)
			   .setTitle(R.string.trading_tip)
			   .hideSearchIcon();
	}

	protected void initViews() {
		descriptionView = getView().findViewById(R.id.description);
		subscriberTextView = getView().findViewById(R.id.subscriber_text);
		buttonGroup = getView().findViewById(R.id.button_group);
		notAvailableView = getView().findViewById(R.id.not_available);
		LinkView moreInformation = getView().findViewById(R.id.more_information);
		moreInformation.setOnClickListener(view -> Navigator.get().openTradingTipInformation(getTabFragmentManager()));
		LinkView terms = getView().findViewById(R.id.terms);
		terms.setOnClickListener(view -> Navigator.get().openLegal(getTabFragmentManager(), Legal.Type.TRADING_TIP_TERMS));
		LinkView privacy = getView().findViewById(R.id.privacy);
		privacy.setOnClickListener(view -> Navigator.get().openLegal(getTabFragmentManager(), Legal.Type.PRIVACY));
		// Sets the initial visibility, since the observer fires only on later change events.
		updateViews();
	}

	/**
	 * Purchases are offered only when the default locale's currency code is EUR. A German locale
	 * yields EUR and true. A US locale yields USD and false, which shows the not-available notice.
	 */
	protected boolean isPurchaseAvailable() {
		Currency currency = Currency.getInstance(Locale.getDefault());
		return "EUR".equals(currency.getCurrencyCode());
	}

	@Override
	public void onBillingError(BillingResult result) {
		// Turns the billing response code into an error dialog.
		BillingErrorHandler.get().showDialog(getContext(), result.getResponseCode());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Layout layout = Layout.forFragment(getContext())
							  .resources(R.layout.outer_layout_with_toolbar, R.layout.trading_tip_fragment)
							  .scrollable();
		return layout.get();
	}

	/**
	 * The purchase starts only after the user confirms the terms dialog. This button uses the
	 * yearly product id, and onTestButtonClick uses the monthly one.
	 */
	protected void onFullButtonClick() {
		ConfirmDialog.show(getContext(), R.string.trading_tip_terms_confirm_title, R.string.trading_tip_terms_confirm_text, () -> {
			BillingService.getInstance().purchaseSubscription(getActivity(), "trading_alarm_yearly", this);
		});
	}

	protected void onTestButtonClick() {
		ConfirmDialog.show(getContext(), R.string.trading_tip_terms_confirm_title, R.string.trading_tip_terms_confirm_text, () -> {
			BillingService.getInstance().purchaseSubscription(getActivity(), "trading_alarm_monthly", this);
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initViews assigns the fields that updateViews uses, and it runs before
		// initObservers, so a change event never finds them null.
		initToolbar();
		initViews();
		initButtons();
		initObservers();
	}

	/**
	 * A stored subscription wins over the currency check. Subscribed shows only the subscriber
	 * text, not subscribed with euro shows only the buttons, and any other case shows only the
	 * notice.
	 */
	protected void updateViews() {
		TradingTipSettings settings = TradingTipManager.with(getContext()).getSettings();
		if (settings.hasSubscription()) {
			subscriberTextView.setVisibility(View.VISIBLE);
			buttonGroup.setVisibility(View.GONE);
			notAvailableView.setVisibility(View.GONE);
		} else {
			subscriberTextView.setVisibility(View.GONE);
			if (isPurchaseAvailable()) {
				notAvailableView.setVisibility(View.GONE);
				buttonGroup.setVisibility(View.VISIBLE);
			} else {
				notAvailableView.setVisibility(View.VISIBLE);
				buttonGroup.setVisibility(View.GONE);
			}
		}
	}
}
