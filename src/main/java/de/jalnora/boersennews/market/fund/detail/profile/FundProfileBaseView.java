/*
 * Supplies the fund-specific texts for a market profile header: description, quote time, current
 * quote, absolute change and its colour. Every value is read from the FundItem given to the
 * constructor.
 */
package de.jalnora.boersennews.market.fund.detail.profile;

import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.profile.MarketProfileBaseView;
import de.jalnora.boersennews.market.fund.FundItem;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.TimeConverter;

public class FundProfileBaseView extends MarketProfileBaseView {

    FundItem item;

    public FundProfileBaseView(Context context, FundItem fundItem) {
        super(context);

        item = fundItem;
    }

    @Override
    protected MarketItem getMarketItem() {
        return item;
    }

	@Override
	protected String getDescription() {
		// A WKN of null or the literal text "null" hides the whole description, including the
		// ISIN.
		if (item.getWkn() == null || item.getWkn().equals("null")) {
			return "";
		} else {
			// Joins the fund label, the WKN and the ISIN with " - " separators.
			return getContext().getString(R.string.fund) + " - WKN: "
					+ item.getWkn() + " - ISIN: " + item.getIsin();
		}
	}

    @Override
    protected String getTime() {
        return TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime());
    }

    @Override
    protected String getQuote() {
        // The unit code is turned into a currency symbol; the absolute change uses the same unit
        // and decimals.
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
        // The colour follows the relative performance, not the absolute value shown next to it.
        return marketValueFormatter.getPerformanceColor(getContext(), item.getRelativePerformance());
    }
}
