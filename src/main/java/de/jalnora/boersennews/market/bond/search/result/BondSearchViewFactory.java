/*
 * Builds list rows for bond search results. Every view type inflates the same profilable market
 * cell, and the nested binder fills the shared market row fields with the bond's ISIN, its
 * formatted current quote and its coupon. Clicking a row forwards the item to the hosting context
 * as a profile click.
 */
package de.jalnora.boersennews.market.bond.search.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.layout.view.list.RecyclerView;

/**
 * A RecyclerView.ViewBinderFactory that creates a ViewBinder for bond search results
 * Provides one view type for a simple bond search row
 */
public class BondSearchViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 36;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BondSearchViewFactory.ViewBinder(inflater.inflate(R.layout.cell_market_profilable, parent, false));
    }

    /**
     * ViewBinder for bond search results
     */
    public static class ViewBinder extends MarketRowViewBinder {

        public ViewBinder(View v) {
            super(v);
        }

        @Override
        protected String getField2(MarketItem marketItem) {
            return ((BondItem) marketItem).getIsin();
        }

        @Override
        protected String getField3(MarketItem marketItem) {
            BondItem item = (BondItem) marketItem;
            // Both null and NaN give an empty field, so a quote missing from the search JSON,
            // which the builder turns into NaN, shows as blank.
            if (item.getActQuote() == null || Double.isNaN(item.getActQuote())) {
                return "";
            } else {
                return marketValueFormatter.formatQuote(item.getActQuote(), item.getQuoteDecimals());
            }
        }

        @Override
        protected String getField4(MarketItem marketItem) {
            BondItem item = (BondItem) marketItem;
            // The coupon goes through formatFigures rather than formatQuote, so the item's quote
            // decimals do not apply to it.
            return marketValueFormatter.formatFigures(item.getCoupon());
        }

        @Override
        protected int getField4TextColor(MarketItem marketItem) {
            return getContext().getResources().getColor(R.color.text_beta);
        }

        @Override
        public void onItemClick(Context context, Object item, int position) {
            // The context is cast to MarketNewsListListener, so the hosting context has to
            // implement it; the item is passed on with 0 as the second argument.
            super.onItemClick(context, item, position);
            ((MarketNewsListListener) context).onProfileItemClicked(item, 0);
        }

    }
}
