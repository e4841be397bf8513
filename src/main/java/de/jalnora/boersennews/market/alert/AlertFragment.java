/*
 * Screen for editing one instrument's news alert and its absolute and relative quote alerts, then
 * saving them. onCreate builds an AlertViewModel from the fragment arguments, and onViewCreated
 * binds the views, creates the choice manager and starts observing the alert settings. Each
 * settings emission fills the switches, market places, price type, current quotes and barriers,
 * and rewires the click handlers with that settings object. The chosen market place id for each
 * section is kept in the view model. Saving runs in sequence: the news alert is stored first, its
 * completion saves a quote alert built from the view fields, and that completion closes the
 * screen.
 */
package de.jalnora.boersennews.market.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.alert.list.AlertListLiveData;
import de.jalnora.boersennews.market.alert.quote.QuoteAlert;
import de.jalnora.boersennews.market.alert.quote.QuoteAlertChoiceManager;
import de.jalnora.boersennews.market.alert.quote.QuoteAlertManager;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.marketplace.MarketPlaceChoiceDialog;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.news.NewsAlertManager;
import de.jalnora.boersennews.notification.permission.NotificationPermissionManager;
import de.jalnora.boersennews.view.banner.Banner;
import de.jalnora.boersennews.view.banner.BannerView;
import de.jalnora.boersennews.view.market.QuoteQualityView;
import de.jalnora.boersennews.view.settings.SwitchSettingView;
import de.jalnora.boersennews.view.text.NumberEditText;

public class AlertFragment extends SerenityFragment implements WithoutTabBar {
    Toolbar toolbar;
    /**
     * Fields ending in Abs belong to the absolute quote alert section and those ending in Rel to
     * the relative one; each pair is filled by the matching update method.
     */
    TextView nameView, marketPlaceViewAbs, marketPlaceViewRel;
    View absoluteQuoteAlertGroup, relativeQuoteAlertGroup, chosenRowAbs, chosenRowRel;
    BannerView notificationBannerView;
    TextView chosenViewAbs, chosenViewRel, currentQuoteCurrencyViewAbs, currentQuoteCurrencyViewRel, lowerBarrierCurrencyViewAbs, quoteLabelViewAbs, quoteLabelViewRel, upperBarrierCurrencyViewAbs;
    SwitchSettingView absoluteQuoteAlertSwitch, newsAlertSwitch, relativeQuoteAlertSwitch;
    QuoteQualityView quoteQualityViewAbs, quoteQualityViewRel;
    MaterialButton doneButton;
    NumberEditText currentQuoteViewAbs, currentQuoteViewRel, lowerBarrierViewAbs, lowerBarrierViewRel, upperBarrierViewAbs, upperBarrierViewRel;
    CurrencyConverter currencyConverter = CurrencyConverter.get();
    AlertViewModel viewModel;
    /**
     * Created in initManagers, so it is null until onViewCreated has run; it converts between a
     * QuoteAlert.Chosen value and the text shown in the chosen views, in both directions.
     */
    QuoteAlertChoiceManager quoteAlertChoiceManager;

    /**
     * The argument keys must match what ViewModelFactory.withArguments hands to the view model;
     * "name" is also read directly by initViews for the title row.
     */
    public static AlertFragment newInstance(int instrumentId, int marketPlaceId, Instrument.Type instrumentType, String name) {
        Bundle args = new Bundle();
        args.putInt("instrumentId", instrumentId);
        args.putInt("marketPlaceId", marketPlaceId);
        args.putSerializable("instrumentType", instrumentType);
        args.putString("name", name);
        AlertFragment fragment = new AlertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the price-type row for INDEX instruments and shows it for every other type.
     */
    protected boolean canSelectChosen() {
        return viewModel.getInstrumentType() != Instrument.Type.INDEX;
    }

    /**
     * Returns the quote whose market place id equals the given id, or the first quote when none
     * matches, for example while no market place has been selected yet. The quote list must not be
     * empty, because get(0) throws on an empty list.
     */
    protected Quote getSelectedQuote(AlertSettings settings, int marketPlaceId) {
        for (Quote quote : settings.getQuoteList()) {
            if (marketPlaceId == quote.getMarketPlace().getId())
                return quote;
        }
        return settings.getQuoteList().get(0);
    }

    protected Quote getSelectedQuoteAbs(AlertSettings settings) {
        return getSelectedQuote(settings, viewModel.getSelectedMarketPlaceIdAbs());
    }

    protected Quote getSelectedQuoteRel(AlertSettings settings) {
        return getSelectedQuote(settings, viewModel.getSelectedMarketPlaceIdRel());
    }

    /**
     * The absolute switch only toggles the visibility of its group; the barrier values are read
     * from these fields at save time.
     */
    protected void initAbsoluteQuoteAlertViews() {
        absoluteQuoteAlertSwitch = getView().findViewById(R.id.quote_alert_switch);
        absoluteQuoteAlertSwitch.setOnCheckedChangedListener((sw, isChecked) -> toggleQuoteAlertGroup(isChecked));
        absoluteQuoteAlertGroup = getView().findViewById(R.id.quote_alert_group);
        marketPlaceViewAbs = getView().findViewById(R.id.market_place_abs);
        chosenRowAbs = getView().findViewById(R.id.chosen_row_abs);
        chosenViewAbs = getView().findViewById(R.id.chosen_abs);
        quoteQualityViewAbs = getView().findViewById(R.id.quote_quality_abs);
        quoteLabelViewAbs = getView().findViewById(R.id.current_quote_label_abs);
        upperBarrierViewAbs = getView().findViewById(R.id.upper_barrier_abs);
        upperBarrierCurrencyViewAbs = getView().findViewById(R.id.upper_barrier_currency_abs);
        currentQuoteViewAbs = getView().findViewById(R.id.current_quote_abs);
        currentQuoteCurrencyViewAbs = getView().findViewById(R.id.current_quote_currency_abs);
        lowerBarrierViewAbs = getView().findViewById(R.id.lower_barrier_abs);
        lowerBarrierCurrencyViewAbs = getView().findViewById(R.id.lower_barrier_currency_abs);
    }

    protected void initManagers() {
        this.quoteAlertChoiceManager = new QuoteAlertChoiceManager(getContext());
    }

    /**
     * Each emission of the alert live data goes to onAlertSettingsChanged. The same live data
     * drives the loading state, which has an empty style made of a bell-off icon and the "alerts
     * not possible" text.
     */
    protected void initObservers() {
        viewModel.getAlertLiveData().observe(getViewLifecycleOwner(), this::onAlertSettingsChanged);

        LoadHandling.forFragment(this, viewModel.getAlertLiveData())
                .setEmptyStyle(R.drawable.bell_off_black, getString(R.string.alerts_not_possible));
    }

    /**
     * Unlike the absolute section, no currency labels are bound for the relative barriers;
     * updateRelativeQuoteAlert shows those barriers with a fixed two decimals.
     */
    protected void initRelativeQuoteAlertViews() {
        relativeQuoteAlertSwitch = getView().findViewById(R.id.relative_quote_alert_switch);
        relativeQuoteAlertSwitch.setOnCheckedChangedListener((sw, isChecked) -> toggleRelativeQuoteAlertGroup(isChecked));
        relativeQuoteAlertGroup = getView().findViewById(R.id.relative_quote_alert_group);
        marketPlaceViewRel = getView().findViewById(R.id.market_place_rel);
        chosenRowRel = getView().findViewById(R.id.chosen_row_rel);
        chosenViewRel = getView().findViewById(R.id.chosen_rel);
        quoteQualityViewRel = getView().findViewById(R.id.quote_quality_rel);
        quoteLabelViewRel = getView().findViewById(R.id.current_quote_label_rel);
        upperBarrierViewRel = getView().findViewById(R.id.upper_barrier_rel);
        currentQuoteViewRel = getView().findViewById(R.id.current_quote_rel);
        currentQuoteCurrencyViewRel = getView().findViewById(R.id.current_quote_currency_rel);
        lowerBarrierViewRel = getView().findViewById(R.id.lower_barrier_rel);
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this).hideSearchIcon().setTitle(getString(R.string.alert_title));
    }

    /**
     * The news switch only hides the keyboard; its checked state is read when saving.
     */
    protected void initViews() {
        nameView = getView().findViewById(R.id.name);
        nameView.setText(getArguments().getString("name"));
        notificationBannerView = getView().findViewById(R.id.banner_view);
        newsAlertSwitch = getView().findViewById(R.id.news_alert_switch);
        // Checking or unchecking the news switch only hides the keyboard here; saveNewsAlert reads
        // its state later.
        newsAlertSwitch.setOnCheckedChangedListener((sw, isChecked) -> Keyboard.hide(this));
        doneButton = getView().findViewById(R.id.done_button);

        initAbsoluteQuoteAlertViews();
        initRelativeQuoteAlertViews();
    }

    /**
     * The form is refilled only when settings exist, contain at least one quote and the view model
     * does not report changes, so a later emission cannot overwrite input that is still being
     * edited. The stored market place ids are copied into the view model first, because every
     * update call below selects its quote through those ids. When no quote alert is enabled, the
     * selection stays as it is and getSelectedQuote falls back to the first quote.
     */
    protected void onAlertSettingsChanged(AlertSettings settings) {
        if(settings != null && !settings.getQuoteList().isEmpty() && !viewModel.isChanged()) {
            if (settings.isQuoteAlertEnabled()) {
                viewModel.setSelectedMarketPlaceIdAbs(settings.getQuoteAlert().getMarketPlaceId());
                viewModel.setSelectedMarketPlaceIdRel(settings.getQuoteAlert().getMarketPlaceIdRel());
            }

            updateMainSwitches(settings);
            updateViewsAbs(settings);
            updateViewsRel(settings);
            updateChosenAbs(settings);
            updateChosenRel(settings);
            updateAbsoluteQuoteAlert(settings);
            updateRelativeQuoteAlert(settings);
        }

        if (settings == null)
            return;

        // The picker gets a listener only when there are at least two quotes to choose between.
        // Listeners are set again on every emission, so they always hold the latest settings
        // object.
        if (settings.getQuoteList().size() > 1)
            marketPlaceViewAbs.setOnClickListener(v -> onMarketPlaceAbsClick(settings));
        if (settings.getQuoteList().size() > 1)
            marketPlaceViewRel.setOnClickListener(v -> onMarketPlaceRelClick(settings));

        chosenRowAbs.setVisibility(canSelectChosen() ? View.VISIBLE : View.GONE);
        // The callback writes the new choice into the settings' quote alert and then refreshes the
        // label, the chosen text and the current quote for this section.
        chosenViewAbs.setOnClickListener(v -> onChosenClick(settings, chosenViewAbs, chosen -> {
            settings.getQuoteAlert().setChosen(chosen);
            updateChosenAbs(settings);
        }));

        chosenRowRel.setVisibility(canSelectChosen() ? View.VISIBLE : View.GONE);
        chosenViewRel.setOnClickListener(v -> onChosenClick(settings, chosenViewRel, chosen -> {
            settings.getQuoteAlert().setChosenRel(chosen);
            updateChosenRel(settings);
        }));

        doneButton.setOnClickListener(v -> onSaveClick());
    }

    /**
     * The current choice is read back from the displayed text, not from the settings. If the
     * settings report no enabled quote alert, a fresh QuoteAlert is put in place before the
     * listener stores the chosen value in it.
     */
    protected void onChosenClick(AlertSettings settings, TextView chosenView, OnChosenChanged listener) {
        Keyboard.hide(this);

        QuoteAlert.Chosen currentChoice = quoteAlertChoiceManager.getChoice(chosenView.getText().toString());
        quoteAlertChoiceManager.showChoiceDialog(this, currentChoice, chosen -> {
            if (!settings.isQuoteAlertEnabled())
                settings.setQuoteAlert(new QuoteAlert());
            listener.onChosenChanged(chosen);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment arguments built in newInstance are passed through this factory to the view
        // model.
        ViewModelFactory factory = ViewModelFactory.withArguments(getArguments());
        viewModel = ViewModelProviders.of(this, factory).get(AlertViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Places the alert layout inside the outer toolbar layout and makes it scrollable.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.alert_fragment)
                .scrollable()
                .handlerLayouts()
                .get();
    }

    /**
     * The dialog preselects the current id. Picking a quote stores its market place id and
     * refreshes the market place name, the quality, the currency symbol and the current quote, but
     * leaves the barrier fields untouched.
     */
    protected void onMarketPlaceAbsClick(AlertSettings settings) {
        Keyboard.hide(this);
        MarketPlaceChoiceDialog.with(getContext()).show(getParentFragmentManager(), settings.getQuoteList(), viewModel.getSelectedMarketPlaceIdAbs(), quote -> {
            viewModel.setSelectedMarketPlaceIdAbs(quote.getMarketPlace().getId());
            updateViewsAbs(settings);
            updateCurrentQuoteAbs(settings);
        });
    }

    /**
     * Same flow as onMarketPlaceAbsClick, but it reads and writes the relative section's market
     * place id and views.
     */
    protected void onMarketPlaceRelClick(AlertSettings settings) {
        Keyboard.hide(this);
        MarketPlaceChoiceDialog.with(getContext()).show(getParentFragmentManager(), settings.getQuoteList(), viewModel.getSelectedMarketPlaceIdRel(), quote -> {
            viewModel.setSelectedMarketPlaceIdRel(quote.getMarketPlace().getId());
            updateViewsRel(settings);
            updateCurrentQuoteRel(settings);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner's visibility is recomputed on every resume, so a change to the notification
        // permission shows up when the screen comes back.
        updateNotificationBannerView();
    }

    /**
     * Only the news alert save starts here; the quote alert save is chained from its completion.
     */
    protected void onSaveClick() {
        Keyboard.hide(this);
        saveNewsAlert();
    }

    /**
     * Marks the shared alert list as needing an update, so the list reloads before this screen
     * leaves the back stack.
     */
    protected void onSaveSuccess() {
        Toast.success(getContext(), R.string.alerts_save_success);
        AlertListLiveData.getInstance().needsUpdate();
        popBackStack();
    }

    /**
     * The views and the choice manager must exist before the observer is registered, because
     * onAlertSettingsChanged uses both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
        initManagers();
        initObservers();
        initToolbar();
    }

    /**
     * Enabling and disabling both pass saveQuoteAlert as the completion, so the quote alert is
     * saved after the news alert whichever way the switch stands.
     */
    protected void saveNewsAlert() {
        NewsAlertManager newsAlertManager = NewsAlertManager.get();
        LoadHandling.withDialog(this, newsAlertManager.getLoader());

        if (newsAlertSwitch.isChecked()) {
            newsAlertManager.enableNewsAlert(viewModel.getInstrumentId(), this::saveQuoteAlert);
        } else {
            newsAlertManager.disableNewsAlert(viewModel.getInstrumentId(), this::saveQuoteAlert);
        }
    }

    /**
     * Builds a new QuoteAlert entirely from the current view state instead of editing the loaded
     * settings. Barrier and current-quote values are sent even when their section's switch is off,
     * and the choice is again derived from the displayed text.
     */
    protected void saveQuoteAlert() {
        QuoteAlertManager manager = QuoteAlertManager.get();
        LoadHandling.withDialog(this, manager.getLoader());

        QuoteAlert quoteAlert = new QuoteAlert();
        quoteAlert.setInstrumentId(viewModel.getInstrumentId());
        quoteAlert.setMarketPlaceId(viewModel.getSelectedMarketPlaceIdAbs());

        quoteAlert.setAbsoluteQuoteAlertEnabled(absoluteQuoteAlertSwitch.isChecked());
        quoteAlert.setChosen(quoteAlertChoiceManager.getChoice(chosenViewAbs.getText().toString()));
        quoteAlert.setUpperAbsoluteBarrier(upperBarrierViewAbs.getValue());
        quoteAlert.setCurrentQuote(currentQuoteViewAbs.getValue());
        quoteAlert.setLowerAbsoluteBarrier(lowerBarrierViewAbs.getValue());

        quoteAlert.setMarketPlaceIdRel(viewModel.getSelectedMarketPlaceIdRel());
        quoteAlert.setRelativeQuoteAlertEnabled(relativeQuoteAlertSwitch.isChecked());
        quoteAlert.setChosenRel(quoteAlertChoiceManager.getChoice(chosenViewRel.getText().toString()));
        quoteAlert.setUpperRelativeBarrier(upperBarrierViewRel.getValue());
        quoteAlert.setCurrentQuoteRelative(currentQuoteViewRel.getValue());
        quoteAlert.setLowerRelativeBarrier(lowerBarrierViewRel.getValue());

        manager.setQuoteAlert(quoteAlert, this::onSaveSuccess);
    }

    protected void toggleAbsoluteQuoteAlertGroup(boolean visible) {
        Keyboard.hide(this);
        absoluteQuoteAlertGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Wired to the absolute switch; hiding the keyboard stops a focused barrier field from keeping
     * it open once the group is collapsed.
     */
    protected void toggleQuoteAlertGroup(boolean visible) {
        Keyboard.hide(this);
        absoluteQuoteAlertGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void toggleRelativeQuoteAlertGroup(boolean visible) {
        Keyboard.hide(this);
        relativeQuoteAlertGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both absolute barriers are formatted with the instrument's quote digits; for example, an
     * instrument with 3 quote digits shows both values with 3 digits. Their currency labels use
     * the symbol of the selected quote's currency.
     */
    protected void updateAbsoluteQuoteAlert(AlertSettings settings) {
        int instrumentDigits = settings.getInstrument().getQuoteDigits();
        Quote quote = getSelectedQuoteAbs(settings);
        String currencySymbol = currencyConverter.getSymbol(quote.getCurrency());
        upperBarrierCurrencyViewAbs.setText(currencySymbol);
        lowerBarrierCurrencyViewAbs.setText(currencySymbol);
        upperBarrierViewAbs.setValue(settings.getQuoteAlert().getUpperAbsoluteBarrier(), instrumentDigits);
        lowerBarrierViewAbs.setValue(settings.getQuoteAlert().getLowerAbsoluteBarrier(), instrumentDigits);
    }

    /**
     * The label is the chosen value followed by a colon; a value of "Ask" yields "Ask:". Calling
     * updateCurrentQuoteAbs afterwards keeps the shown price in step with the new choice.
     */
    protected void updateChosenAbs(AlertSettings settings) {
        String chosenValue = quoteAlertChoiceManager.getChoiceValue(settings.getQuoteAlert().getChosen());
        quoteLabelViewAbs.setText("%choiceValue%:".replace("%choiceValue%", chosenValue));
        chosenViewAbs.setText(chosenValue);
        updateCurrentQuoteAbs(settings);
    }

    protected void updateChosenRel(AlertSettings settings) {
        String chosenValue = quoteAlertChoiceManager.getChoiceValue(settings.getQuoteAlert().getChosenRel());
        quoteLabelViewRel.setText("%choiceValue%:".replace("%choiceValue%", chosenValue));
        chosenViewRel.setText(chosenValue);
        updateCurrentQuoteRel(settings);
    }

    /**
     * ASK shows the last ask and BID the last bid; any other choice shows the actual quote, always
     * with the instrument's quote digits. The chosen value must not be null, because a switch on a
     * null enum throws.
     */
    protected void updateCurrentQuoteAbs(AlertSettings settings) {
        int instrumentDigits = settings.getInstrument().getQuoteDigits();
        Quote quote = getSelectedQuoteAbs(settings);
        QuoteAlert.Chosen chosen = settings.getQuoteAlert().getChosen();

        switch (chosen) {
            case ASK:
                currentQuoteViewAbs.setValue(quote.getLastAsk(), instrumentDigits);
                break;
            case BID:
                currentQuoteViewAbs.setValue(quote.getLastBid(), instrumentDigits);
                break;
            default:
                currentQuoteViewAbs.setValue(quote.getActQuote(), instrumentDigits);
                break;
        }
    }

    /**
     * Mirrors updateCurrentQuoteAbs, using the relative choice and the relative market place
     * selection.
     */
    protected void updateCurrentQuoteRel(AlertSettings settings) {
        int instrumentDigits = settings.getInstrument().getQuoteDigits();
        Quote quote = getSelectedQuoteRel(settings);
        QuoteAlert.Chosen chosen = settings.getQuoteAlert().getChosenRel();

        switch (chosen) {
            case ASK:
                currentQuoteViewRel.setValue(quote.getLastAsk(), instrumentDigits);
                break;
            case BID:
                currentQuoteViewRel.setValue(quote.getLastBid(), instrumentDigits);
                break;
            default:
                currentQuoteViewRel.setValue(quote.getActQuote(), instrumentDigits);
                break;
        }
    }

    /**
     * The group visibility is set directly here, since the toggle methods are only reached through
     * the switches' change listeners.
     */
    protected void updateMainSwitches(AlertSettings settings) {
        newsAlertSwitch.setChecked(settings.isNewsAlertEnabled(), false);
        boolean isAbsoluteQuoteAlertEnabled = settings.getQuoteAlert().isAbsoluteQuoteAlertEnabled();
        boolean isRelativeQuoteAlertEnabled = settings.getQuoteAlert().isRelativeQuoteAlertEnabled();
        absoluteQuoteAlertSwitch.setChecked(isAbsoluteQuoteAlertEnabled, false);
        absoluteQuoteAlertGroup.setVisibility(isAbsoluteQuoteAlertEnabled ? View.VISIBLE : View.GONE);
        relativeQuoteAlertSwitch.setChecked(isRelativeQuoteAlertEnabled, false);
        relativeQuoteAlertGroup.setVisibility(isRelativeQuoteAlertEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The banner click asks NotificationPermissionManager to request the permission, and the
     * banner is visible only while that manager reports that the permission is still needed.
     */
    protected void updateNotificationBannerView() {
        NotificationPermissionManager notificationPermissionManager = NotificationPermissionManager.get();

        Banner banner = new Banner(getString(R.string.notification_permission_alert_settings), "#ea4335", "#ffffff");
        banner.setOnClickListener(v -> notificationPermissionManager.requestPermission(this));
        notificationBannerView.setBanner(banner);
        notificationBannerView.setVisibility(notificationPermissionManager.needsPermission(getContext()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Relative barriers always use two digits, whatever the instrument's quote digits are.
     */
    protected void updateRelativeQuoteAlert(AlertSettings settings) {
        upperBarrierViewRel.setValue(settings.getQuoteAlert().getUpperRelativeBarrier(), 2);
        lowerBarrierViewRel.setValue(settings.getQuoteAlert().getLowerRelativeBarrier(), 2);
    }

    /**
     * Updates the market place name, the quality indicator and the currency symbol next to the
     * current quote; the value itself is set by updateCurrentQuoteAbs.
     */
    protected void updateViewsAbs(AlertSettings settings) {
        Quote quote = getSelectedQuoteAbs(settings);
        String currencySymbol = currencyConverter.getSymbol(quote.getCurrency());
        marketPlaceViewAbs.setText(quote.getMarketPlace().getName());
        quoteQualityViewAbs.update(quote);
        currentQuoteCurrencyViewAbs.setText(currencySymbol);
    }

    protected void updateViewsRel(AlertSettings settings) {
        Quote quote = getSelectedQuoteRel(settings);
        String currencySymbol = currencyConverter.getSymbol(quote.getCurrency());
        marketPlaceViewRel.setText(quote.getMarketPlace().getName());
        quoteQualityViewRel.update(quote);
        currentQuoteCurrencyViewRel.setText(currencySymbol);
    }

    /**
     * Passed to onChosenClick so that each section can store a picked choice in its own field of
     * the quote alert.
     */
    public interface OnChosenChanged {
        void onChosenChanged(QuoteAlert.Chosen chosen);
    }
}
