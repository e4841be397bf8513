/*
 * Supplies the header texts for a bond's profile: the description, the time with its exchange, the
 * quote, and the absolute performance with its colour. All of them are read from the BondItem
 * given at construction and formatted by the inherited marketValueFormatter. The superclass calls
 * these hooks, and showExchangeSelector returning true asks it to offer the exchange selector.
 */
package de.jalnora.boersennews.market.bond.detail.profile;

import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.detail.profile.MarketProfileBaseView;

import serenity.data.conversion.TimeConverter;

/**
 * View to show the data of a {@link BondItem}.
 */
public class BondProfileBaseView extends MarketProfileBaseView {

    /**
     * The bond that every hook reads; it is set once, in the constructor.
     */
    BondItem item;

    public BondProfileBaseView(Context context, BondItem item) {
        super(context);
        this.item = item;
    }

    @Override
    protected MarketItem getMarketItem() {
        return item;
    }

    @Override
    protected String getDescription() {
        // A WKN that is null or the literal text "null" gives an empty description instead of a
        // line showing "WKN: null"; the ISIN is not checked.
        if (item.getWkn() != null && !item.getWkn().equals("null"))
            return getString(R.string.bond) + " - WKN: " + item.getWkn() + " - ISIN: " + item.getIsin();
        else
            return "";
    }

    @Override
    protected String getTime() {
        // With an exchange name the text is "<exchange> <time>", built with the three-argument
        // overload and false; without one, only the two-argument overload's result is returned.
        if (item.getExchangeName() != null)
            return item.getExchangeName() + " " + TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime(), false);
        else
            return TimeConverter.toDateOrTime(getContext(), item.getActQuoteTime());

    }

    @Override
    protected String getQuote() {
        String unit = marketValueFormatter.formatQuoteUnit(item.getActQuoteUnit());
        // The formatted unit may be null or the text "null"; both become an empty string, so no
        // unit is appended.
        if (unit == null || unit.equals("null")) {
            unit = "";
        }
        return marketValueFormatter.formatQuote(item.getActQuote(), item.getQuoteDecimals(), unit);
    }

    @Override
    protected String getAbsolutePerformance() {
        String unit = marketValueFormatter.formatQuoteUnit(item.getActQuoteUnit());
        if (unit == null || unit.equals("null")) {
            unit = "";
        }
        // Uses the same unit and decimal count as the quote, so the absolute performance reads in
        // the quote's unit.
        return marketValueFormatter.formatQuote(item.getPerformanceAbsolute(), item.getQuoteDecimals(), unit);
    }

    @Override
    protected int getAbsolutePerformanceColor() {
        // The colour is chosen from the relative performance value.
        return marketValueFormatter.getPerformanceColor(getContext(), item.getRelativePerformance());
    }

    @Override
    protected boolean showExchangeSelector() {
        return true;
    }

}
