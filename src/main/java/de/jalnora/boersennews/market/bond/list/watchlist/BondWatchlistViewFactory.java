/*
 * Supplies the list cells for bonds in a watchlist: the factory inflates the
 * cell_market_profilable layout and wraps it in a ViewBinder whose field overrides give the row
 * texts. Field 2 shows the last quote time if there is one, else the ISIN. Field 3 shows the
 * formatted quote. A tap is passed on to the hosting context. Every item bound here is cast to
 * BondItem, and the context is cast to MarketNewsListListener, so both must have those types.
 */
package de.jalnora.boersennews.market.bond.list.watchlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

/**
 * This class creates ViewBinders for market items which display profilable information.
 */
public class BondWatchlistViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * Use some unique view type number to identify the cells.
     */
    public static final int VIEW_TYPE = 35;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false; the list adds the view to parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_market_profilable, parent, false);
        return new ViewBinder(view);
    }

    /**
     * The class for handling the view updates for profilable cells.
     */
    public static class ViewBinder extends MarketRowViewBinder {

        public ViewBinder(View view) {
            super(view);
        }

        @Override
        protected String getField2(MarketItem item) {
            BondItem bond = (BondItem) item;

            // Picks the first usable source: a non-empty quote time, then an ISIN that is neither
            // null nor the literal text "null", and otherwise an empty string.
            if (bond.getActQuoteTime() != null && !bond.getActQuoteTime().isEmpty()) {
                return TimeConverter.toDateOrTime(getContext(), bond.getActQuoteTime());
            } else if (bond.getIsin() != null && !bond.getIsin().equals("null")) {
                return bond.getIsin();
            } else {
                return "";
            }
        }

        @Override
        protected String getField3(MarketItem item) {
            BondItem bond = (BondItem) item;

            // A null or NaN quote leaves the cell empty instead of showing "NaN".
            if (bond.getActQuote() != null && !Double.isNaN(bond.getActQuote().doubleValue())) {
                // A unit that is null or the literal text "null" is replaced by an empty unit, so
                // the quote is still shown with its decimals.
                if (bond.getActQuoteUnit() != null && !bond.getActQuoteUnit().equals("null")) {
                    return marketValueFormatter.formatQuote(bond.getActQuote(), bond.getQuoteDecimals(), bond.getActQuoteUnit());
                } else {
                    return marketValueFormatter.formatQuote(bond.getActQuote(), bond.getQuoteDecimals(), "");
                }
            } else {
                return "";
            }
        }

        @Override
        public void onItemClick(Context context, Object item, int position) {
            // The base class handles the click first; afterwards the activity is told about the
            // item, with 0 as the second argument.
            super.onItemClick(context, item, position);

            // Callback to activity
            ((MarketNewsListListener) context).onProfileItemClicked(item, 0);
        }
    }
}
