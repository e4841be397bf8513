/*
 * Shows one portfolio order as a list row: instrument name, total value, a count-and-price
 * description, time and a buy or sell label. When rows are clickable, a tap opens the market
 * detail for the order's instrument and market place. A long press on the logged-in user's own
 * orders asks for confirmation and then revokes the order through PortfolioOrderManager.
 */
package de.jalnora.boersennews.market.portfolio.order;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;

public class PortfolioOrderViewHolder extends RecyclerView.ViewHolder<PortfolioOrder> {

	public static final int VIEW_TYPE = 2013;

	boolean clickableItems;

	TextView descriptionView;

	TextView nameView;

	QuoteView quoteView;

	QuoteTimeView timeView;

	TextView typeView;

	int userId;

	NumberConverter numberConverter = NumberConverter.get();

	CurrencyConverter currencyConverter = CurrencyConverter.get();

	/**
	 * Without a user id, userId stays 0, so a long press never offers deletion.
	 */
	public PortfolioOrderViewHolder(View itemView, RecyclerView.Adapter adapter, boolean clickableItems) {
		super(itemView, adapter);
		this.clickableItems = clickableItems;

		init();
	}

	public PortfolioOrderViewHolder(View itemView, RecyclerView.Adapter adapter, int userId) {
		super(itemView, adapter);
		clickableItems = true;
		this.userId = userId;

		init();
	}

	@Override
	public void bind(PortfolioOrder order) {
		Instrument instrument = order.getInstrument();

		nameView.setText(instrument.getShortestName());

		// Total value is the unit quote times the absolute count; for example, 12.5 × 8 shows
		// 100.0 with the instrument's quote digits.
		double value = order.getQuote() * order.getCount();
		quoteView.update(
				value,
				order.getCurrency(),
				order.getInstrument().getQuoteDigits()
		);

		// Fills "%count%" and "%value%" in the template, where the value is the unit quote, not
		// the total.
		String description = getString(R.string.portfolio_order_description)
				.replace("%count%", numberConverter.format(order.getCount()))
				.replace("%value%", currencyConverter.format(order.getQuote(),
						order.getCurrency(),
						instrument.getQuoteDigits()));
		descriptionView.setText(description);

		timeView.update(order.getMarketPlace(), order.getTime());

		// Any type other than BUY, including null, shows the sell label.
		typeView.setText(getString(order.getType() == PortfolioOrder.Type.BUY
				? R.string.buy
				: R.string.sell));

		// clickableItems is fixed per holder, so a reused holder either always resets its
		// listeners for the new order or always stays non-clickable.
		if (clickableItems) {
			itemView.setOnClickListener(view -> onOrderClick(order));
			itemView.setOnLongClickListener(view -> onOrderLongClick(order));
		} else {
			itemView.setBackground(null);
			itemView.setClickable(false);
		}
	}

	protected void deleteOrder(PortfolioOrder order) {
		// A new manager per deletion gets its own loader, and the dialog is attached to it before
		// the request starts; no callback is needed because the list updates through the revoked
		// event.
		PortfolioOrderManager manager = new PortfolioOrderManager();
		LoadHandling.withDialog(getFragment(), manager.getLoader());
		manager.revokeOrder(order, null);
	}

	public int getUserId() {
		return userId;
	}

	protected void init() {
		nameView = itemView.findViewById(R.id.name);
		quoteView = itemView.findViewById(R.id.quote);
		descriptionView = itemView.findViewById(R.id.description);
		timeView = itemView.findViewById(R.id.time);
		typeView = itemView.findViewById(R.id.type);
	}

	protected void onOrderClick(PortfolioOrder order) {
		Keyboard.hide(getFragment());

		Instrument instrument = order.getInstrument();
		Navigator.get().openMarketDetail(
				getTabFragmentManager(),
				instrument.getId(),
				order.getMarketPlace().getId()
		);
	}

	protected boolean onOrderLongClick(PortfolioOrder order) {
		// A user id of 0 is never treated as the user's own.
		boolean isOwn = userId != 0 && UserLiveData.getInstance().isLoggedInUser(userId);
		if (isOwn) {
			Keyboard.hide(getFragment());
			ConfirmDialog.show(
					getContext(),
					R.string.delete_order,
					R.string.confirm_delete_order,
					() -> deleteOrder(order)
			);

			return true;
		} else {
			// Returning false leaves the long press unconsumed.
			return false;
		}
	}
}
