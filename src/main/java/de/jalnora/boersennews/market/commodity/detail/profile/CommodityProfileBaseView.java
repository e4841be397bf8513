/*
 * Supplies a commodity's values to the shared market profile header view. The base view calls
 * these overrides to get the description, quote time, quote, absolute change and its colour. All
 * of them read the CommodityItem passed to the constructor, so it must not be null.
 */
package de.jalnora.boersennews.market.commodity.detail.profile;

import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.commodity.CommodityItem;
import de.jalnora.boersennews.market.detail.profile.MarketProfileBaseView;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.TimeConverter;

public class CommodityProfileBaseView extends MarketProfileBaseView {

	CommodityItem item;

	public CommodityProfileBaseView(Context context, CommodityItem item) {
		super(context);
		this.item = item;
	}

	@Override
	protected MarketItem getMarketItem() {
		return item;
	}

	@Override
	protected String getDescription() {
		return getString(R.string.commodity);
	}

	@Override
	protected String getTime() {
		return TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime());
	}

	@Override
	protected String getQuote() {
		// The quote gets its unit replaced by a symbol, while the absolute change on the next
		// method uses the symbol without the unit. For this reason the two display different unit
		// text.
		String symbol = CurrencyConverter.replaceWithSymbol(item.getActQuoteUnit());
		return marketValueFormatter.formatQuote(item.getActQuote(), item.getQuoteDecimals(), symbol);
	}

	@Override
	protected String getAbsolutePerformance() {
		String symbol = CurrencyConverter.toSymbolWithoutUnit(item.getActQuoteUnit());
		return marketValueFormatter.formatQuote(item.getPerformanceAbsolute(), item.getQuoteDecimals(), symbol);
	}

	@Override
	protected int getAbsolutePerformanceColor() {
		// The colour for the absolute change is taken from the relative performance, not from the
		// absolute value.
		return marketValueFormatter.getPerformanceColor(getContext(), item.getRelativePerformance());
	}
}
