/*
 * Supplies the derivative-specific text and color for the MarketProfileBaseView parent. These are
 * a WKN/ISIN description, the quote time, the current quote and the absolute performance with a
 * currency symbol, and a performance color. Each override formats fields of the DerivativeItem
 * passed to the constructor.
 */
package de.jalnora.boersennews.market.derivative.detail.profile;

import android.content.Context;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.detail.profile.MarketProfileBaseView;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.TimeConverter;

public class DerivativeProfileBaseView extends MarketProfileBaseView {

    DerivativeItem item;

    public DerivativeProfileBaseView(Context context, DerivativeItem derivativeItem) {
        super(context);
        this.item = derivativeItem;
    }

    @Override
    protected MarketItem getMarketItem() {
        return item;
    }

    @Override
    protected String getDescription() {
        String description = "";

        // Both a null reference and the literal text "null" count as a missing WKN, and either
        // gives an empty description. Otherwise the result reads "WKN: " plus the WKN, then " -
        // ISIN: " plus the ISIN.
        if (item.getWkn() != null && !item.getWkn().equals("null")) {
            description = "WKN: " + item.getWkn() + " - ISIN: " + item.getIsin();
        }

        return description;
    }

    @Override
    protected String getTime() {
        return TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime());
    }

    @Override
    protected String getQuote() {
        String mUnit = CurrencyConverter.toSymbol(item.getActQuoteUnit());
        // The quote uses the item's own decimal count, while the absolute performance below is
        // always formatted with 2 decimals.
        return marketValueFormatter
            .formatQuote(item.getActQuote(), item.getQuoteDecimals(), mUnit);
    }

    @Override
    protected String getAbsolutePerformance() {
        String mUnit = CurrencyConverter.toSymbol(item.getActQuoteUnit());
        return
            marketValueFormatter
                .formatQuote(item.getPerformanceAbsolute(), 2, mUnit);
    }

    @Override
    protected int getAbsolutePerformanceColor() {
        // The color is derived from the relative performance, even though it colors the absolute
        // figure.
        return marketValueFormatter
            .getPerformanceColor(getContext(), item.getRelativePerformance());
    }

    @Override
    protected boolean showExchangeSelector() {
        // Returns true. The fragment attaches its exchange-selection click listener to this view's
        // performance view.
        return true;
    }
}
