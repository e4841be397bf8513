/*
 * Fills the generic market profile header with values from one CurrencyItem given at construction.
 * The base view calls these overrides to obtain the label, the quote time, the formatted quote,
 * the absolute performance and its colour. The quote and the absolute performance both use the
 * same unit symbol and number of decimals.
 */
package de.jalnora.boersennews.market.currency.detail.profile;

import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.currency.CurrencyItem;
import de.jalnora.boersennews.market.detail.profile.MarketProfileBaseView;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.TimeConverter;

/**
 * CurrencyProfileBaseView is a View, which shows the head data of a
 * CurrencyItem.
 * 
 */
public class CurrencyProfileBaseView extends MarketProfileBaseView {
	/**
	 * Fixed at construction, and every getter reads from it.
	 */
	CurrencyItem item;

	public CurrencyProfileBaseView(Context context, CurrencyItem item) {
		super(context);
		this.item = item;
	}

	@Override
	protected MarketItem getMarketItem() {
		return item;
	}

	@Override
	protected String getDescription() {
		return getString(R.string.currency);
	}

	@Override
	protected String getTime() {
		return TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime());
	}

	@Override
	protected String getQuote() {
		// The raw quote unit is turned into a symbol and passed with the item's decimal count to
		// the shared formatter.
		String unit = CurrencyConverter.toSymbol(item.getActQuoteUnit());
		return marketValueFormatter.formatQuote(item.getActQuote(), item.getQuoteDecimals(), unit);
	}

	@Override
	protected String getAbsolutePerformance() {
		String unit = CurrencyConverter.toSymbol(item.getActQuoteUnit());
		return marketValueFormatter.formatQuote(item.getPerformanceAbsolute(), item.getQuoteDecimals(), unit);
	}

	@Override
	protected int getAbsolutePerformanceColor() {
		// The colour is chosen from the relative performance, not from the absolute value shown
		// next to it.
		return marketValueFormatter.getPerformanceColor(getContext(), item.getRelativePerformance());
	}

}
