/*
 * Screen for entering a buy or sell of one instrument into the user's portfolio. newInstance packs
 * the instrument, market place id and transaction type into arguments for the view model, and
 * onViewCreated binds views, then observers, then the toolbar. The quote-list, portfolio and user
 * LiveData drive the display. The selected market place picks the quote whose ask or bid and
 * currency are shown, and the held count for that currency fills the own-amount row. A radio
 * button switches between a game order with an optional limit and a dated booking, and the save
 * button sends the form to PortfolioManager.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.marketplace.MarketPlaceChoiceDialog;
import de.jalnora.boersennews.market.portfolio.PortfolioManager;
import de.jalnora.boersennews.market.portfolio.PortfolioResponse;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.view.market.QuoteQualityView;
import de.jalnora.boersennews.view.text.EditText;
import de.jalnora.boersennews.view.text.NumberEditText;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormat;
import org.parceler.Parcels;

public class NewPortfolioTransactionFragment extends SerenityFragment implements WithoutTabBar, DatePickerDialog.OnDateSetListener {
	
	CurrencyConverter currencyConverter = CurrencyConverter.get();
	
	/**
	 * Its checked state decides game versus booking mode; onFormTypeChange, onSaveClick and
	 * onSaveSuccess all read it.
	 */
	RadioButton formTypeGame;
	TextView marketPlaceView, nameView, askBidCurrencyView, limitLabelView, limitCurrencyView;
	QuoteQualityView quoteQualityView;
	NumberEditText askBidView, limitView, amountView, ownAmountView;
	EditText dateView;
	MaterialButton doneButton;
	View dateRow, ownAmountRow;
	Toolbar toolbar;
	
	/**
	 * Assigned in onCreate, so it exists before any view or observer callback uses it.
	 */
	NewPortfolioTransactionViewModel viewModel;
	
	
	/**
	 * These bundle keys must match the ones read in
	 * NewPortfolioTransactionViewModel.createWithArguments.
	 */
	public static NewPortfolioTransactionFragment newInstance(Instrument instrument, int marketPlaceId, PortfolioTransaction.Type type) {
		
		Bundle arguments = new Bundle();
		arguments.putParcelable("instrument", Parcels.wrap(instrument));
		arguments.putInt("marketPlaceId", marketPlaceId);
		arguments.putSerializable("transactionType", type);
		
		NewPortfolioTransactionFragment fragment = new NewPortfolioTransactionFragment();
		fragment.setArguments(arguments);
		return fragment;
	}
	
	
	/**
	 * Parses the date field, which initViews and onDateSet fill using the dd.MM.yyyy pattern.
	 */
	protected DateTime getDateViewValue() {
		return TimeParser.get().germanDate(dateView.getText().toString());
	}
	
	
	/**
	 * Returns the quote whose market place id equals the selected id, otherwise the first quote,
	 * so an unknown id still yields a price. The list must not be empty, because get(0) would
	 * throw; both callers check this first.
	 */
	protected Quote getSelectedQuote(final List<Quote> quoteList) {
		for (Quote quote : quoteList)
			if (viewModel.getSelectedMarketPlaceId() == quote.getMarketPlace().getId())
				return quote;
		return quoteList.get(0);
	}
	
	
	/**
	 * Observing with the view lifecycle owner stops the callbacks once the view is destroyed.
	 * LoadHandling also watches the quote list and is given the icon and text for its empty state.
	 */
	protected void initObservers() {
		viewModel.getQuoteListLiveData().observe(getViewLifecycleOwner(), this::onQuoteListChanged);
		LoadHandling.forFragment(this, viewModel.getQuoteListLiveData())
				.setEmptyStyle(R.drawable.portfolio_delete_black, getString(R.string.portfolio_not_possible));
		
		viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
		viewModel.getPortfolioLiveData().observe(getViewLifecycleOwner(), this::onPortfolioChanged);
	}
	
	
	protected void initToolbar() {
		toolbar = getView().findViewById(R.id.toolbar);
		toolbar.register(this)
				.hideSearchIcon()
				.setTitle(getString(viewModel.getTransactionType() == PortfolioTransaction.Type.BUY ? R.string.buying : R.string.selling));
	}
	
	
	/**
	 * Binds the view fields and sets what depends only on the arguments: the name, the ask or bid
	 * label, limit digits from the instrument's quote digits, the amount label (nominal value for
	 * bonds) and today's date. The amount has zero digits because it is a whole number.
	 */
	protected void initViews() {
		nameView = getView().findViewById(R.id.name);
		nameView.setText(viewModel.getInstrument().getShortestName());
		
		formTypeGame = getView().findViewById(R.id.form_type_game);
		formTypeGame.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onFormTypeChange());
		
		marketPlaceView = getView().findViewById(R.id.market_place);
		quoteQualityView = getView().findViewById(R.id.quote_quality);
		
		TextView askBidLabelView = getView().findViewById(R.id.ask_bid_label);
		askBidLabelView.setText(viewModel.getTransactionType() == PortfolioTransaction.Type.BUY ? R.string.ask_label : R.string.bid_label);
		askBidView = getView().findViewById(R.id.ask_bid_quote);
		
		askBidCurrencyView = getView().findViewById(R.id.ask_bid_currency);
		
		limitLabelView = getView().findViewById(R.id.limit_label);
		limitView = getView().findViewById(R.id.limit);
		limitView.setDigits(viewModel.getInstrument().getQuoteDigits());
		
		limitCurrencyView = getView().findViewById(R.id.limit_currency);
		
		TextView amountLabel = getView().findViewById(R.id.amount_label);
		amountLabel.setText(viewModel.getInstrument().getType() == Instrument.Type.BOND ? R.string.nominal_value_label : R.string.amount_label);
		
		amountView = getView().findViewById(R.id.amount);
		amountView.setDigits(0);
		
		ownAmountRow = getView().findViewById(R.id.own_amount_row);
		ownAmountView = getView().findViewById(R.id.own_amount);
		
		dateRow = getView().findViewById(R.id.date_row);
		
		dateView = getView().findViewById(R.id.date);
		dateView.setText(DateTimeFormat.forPattern("dd.MM.yyyy").print(new DateTime()));
		dateView.setOnClickListener(view -> onDateClick());
		
		doneButton = getView().findViewById(R.id.done_button);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The arguments bundle from newInstance is handed to the factory. ViewModelProviders keeps
		// the same instance across configuration changes, so the selected market place survives
		// them.
		viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(NewPortfolioTransactionViewModel.class);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return Layout.forFragment(getContext())
				.resources(R.layout.outer_layout_with_toolbar, R.layout.portfolio_transaction_fragment)
				.scrollable()
				.handlerLayouts()
				.get();
	}
	
	
	/**
	 * Joda months run from 1 to 12, while DatePickerDialog expects 0 to 11; so a month of 3 is
	 * passed as 2.
	 */
	protected void onDateClick() {
		final AbstractDateTime now = getDateViewValue();
		new DatePickerDialog(getContext(), this, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth()).show();
	}
	
	
	@Override
	public void onDateSet(DatePicker dateView, int year, int month, int dayOfMonth) {
		DateTime date = TimeParser.get().from(year, month, dayOfMonth);
		this.dateView.setText(DateTimeFormat.forPattern("dd.MM.yyyy").print(date));
	}
	
	
	protected void onFormTypeChange() {
		
		// "Game" selected - limit is optional, date hidden
		if (formTypeGame.isChecked()) {
			limitLabelView.setText(R.string.optional_limit_label);
			dateRow.setVisibility(View.GONE);
		}
		
		// "Booking" selected - limit field holds the quote, date shown
		else {
			limitLabelView.setText(R.string.quote_label);
			dateRow.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * After a choice, both the quote display and the own-amount row are refreshed, because the
	 * held count depends on the selected quote's currency.
	 */
	protected void onMarketPlaceClick(final List<Quote> quoteList) {
		Keyboard.hide(this);
		
		MarketPlaceChoiceDialog.with(getContext()).show(
				getTabFragmentManager(),
				quoteList,
				viewModel.getSelectedMarketPlaceId(),
				(MarketPlaceChoiceDialog.OnQuoteSelectListener) (Quote quote) -> {
					viewModel.setSelectedMarketPlaceId(quote.getMarketPlace().getId());
					updateViews(quoteList);
					updateOwnAmount();
				}
		);
	}
	
	
	protected void onPortfolioChanged(final PortfolioResponse portfolioResponse) {
		updateOwnAmount();
	}
	
	
	/**
	 * The market place becomes clickable only when there is more than one quote to choose from.
	 * The save button gets its listener only here, so it does nothing before the first quote-list
	 * update. Each update replaces both listeners with ones bound to the latest list.
	 */
	protected void onQuoteListChanged(final List<Quote> quoteList) {
		if (quoteList != null && !quoteList.isEmpty())
			updateViews(quoteList);
		
		// Like the check above, this line is skipped when the list is null.
		if (quoteList != null && quoteList.size() > 1)
			marketPlaceView.setOnClickListener(v -> onMarketPlaceClick(quoteList));
		
		updateOwnAmount();
		doneButton.setOnClickListener(v -> onSaveClick());
	}
	
	
	/**
	 * In game mode the date is sent as null; in booking mode it comes from the field. The limit
	 * value is sent in both modes: as an optional limit in game mode and as the booked quote
	 * otherwise.
	 */
	protected void onSaveClick() {
		Keyboard.hide(this);
		
		final PortfolioManager portfolioManager = PortfolioManager.get();
		LoadHandling.withDialog(this, portfolioManager.getLoader());
		
		final String date = formTypeGame.isChecked() ? null : TimeConverter.get().date(getDateViewValue());
		
		if (viewModel.getTransactionType() == PortfolioTransaction.Type.BUY)
			portfolioManager.buy(viewModel.getInstrument(), viewModel.getSelectedMarketPlaceId(), amountView.getIntValue(), limitView.getValue(), date, this::onSaveSuccess);
		else
			portfolioManager.sell(viewModel.getInstrument(), viewModel.getSelectedMarketPlaceId(), amountView.getIntValue(), limitView.getValue(), date, this::onSaveSuccess);
	}
	
	
	/**
	 * Game mode with a non-zero limit reports an order; game mode with a limit of 0 reports a
	 * completed transaction; booking mode reports a saved entry. For example, game checked with a
	 * limit of 25.0 gives portfolio_order_success. It then reports TRUE as the result and closes
	 * the screen.
	 */
	protected void onSaveSuccess() {
		final boolean hasLimit = limitView.getValue() != 0;
		int successMessage = formTypeGame.isChecked() ?
				(hasLimit ? R.string.portfolio_order_success : R.string.portfolio_transaction_success)
				: R.string.portfolio_transaction_saved;
		
		Toast.success(getContext(), successMessage);
		ResultNotifier.notify(this, Boolean.TRUE);
		popBackStack();
	}
	
	
	/**
	 * A null user closes the form, hiding the keyboard first.
	 */
	protected void onUserChanged(final User user) {
		if (user == null) {
			Keyboard.hide(this);
			popBackStack();
		}
	}
	
	
	/**
	 * initViews must run first, because the observer callbacks use the view fields it assigns.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews();
		initObservers();
		initToolbar();
	}
	
	
	/**
	 * The row is hidden first, so it stays hidden when the portfolio or quotes are missing or the
	 * count is 0. The count is looked up by instrument id and the selected quote's currency: a
	 * count of 0 for that pair leaves the row hidden, and a count of 10 shows 10.
	 */
	protected void updateOwnAmount() {
		ownAmountRow.setVisibility(View.GONE);
		
		final PortfolioResponse portfolioResponse = viewModel.getPortfolioLiveData().getValue();
		final List<Quote> quoteList = viewModel.getQuoteListLiveData().getValue();
		if (portfolioResponse != null && quoteList != null && !quoteList.isEmpty()) {
			final Quote quote = getSelectedQuote(quoteList);
			final int instrumentCount = portfolioResponse.getPortfolio().getCount(viewModel.getInstrument().getId(), quote.getCurrency());
			if (instrumentCount > 0) {
				ownAmountView.setValue(instrumentCount);
				ownAmountRow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * The price shown is the last ask when buying and the last bid when selling, falling back to
	 * the current quote when that value is 0. For example, selling with a last bid of 0 and a
	 * current quote of 12.5 shows 12.5, formatted with the instrument's quote digits.
	 */
	protected void updateViews(final List<Quote> quoteList) {
		final Quote quote = getSelectedQuote(quoteList);
		
		marketPlaceView.setText(quote.getMarketPlace().getName());
		quoteQualityView.update(quote);
		
		final String currency = currencyConverter.getSymbol(quote.getCurrency());
		
		double askBidQuote = viewModel.getTransactionType() == PortfolioTransaction.Type.BUY ? quote.getLastAsk() : quote.getLastBid();
		if (askBidQuote == 0)
			askBidQuote = quote.getActQuote();
		
		askBidView.setValue(Double.valueOf(askBidQuote), viewModel.getInstrument().getQuoteDigits());
		
		askBidCurrencyView.setText(currency);
		limitCurrencyView.setText(currency);
	}
}
