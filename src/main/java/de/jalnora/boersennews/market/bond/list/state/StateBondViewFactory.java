/*
 * Builds non-clickable list rows for government bonds from the cell_market layout, with no
 * overflow menu. MarketRowViewBinder asks this subclass for each field. The second shows the
 * maturity date through TimeConverter, the third shows the return with the item's decimals, and
 * the fourth shows the currency in the beta text colour.
 */
package de.jalnora.boersennews.market.bond.list.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class StateBondViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * View type id 33, which differs from the 31 used by RevenueBondViewFactory.
     */
    public static final int VIEW_TYPE = 33;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(R.layout.cell_market, parent, false);
        // Marked non-clickable, unlike revenue bond rows, which forward clicks as profile clicks.
        convertView.setClickable(false);
        return new ViewBinder(convertView);
    }


    public static class ViewBinder extends MarketRowViewBinder {

        public ViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected String getField2(MarketItem marketItem) {
            StateBondItem stateItem = (StateBondItem) marketItem;
            return TimeConverter.toDateOrTime(getContext(), stateItem.getMaturityDate());
        }

        @Override
        protected String getField3(MarketItem marketItem) {
            StateBondItem stateItem = (StateBondItem) marketItem;
            // Formats the return through the getActQuote alias; a null return throws in
            // getQuoteDecimals before any formatting.
            return marketValueFormatter.formatQuote(stateItem.getActQuote(), stateItem.getQuoteDecimals(), "");
        }

        @Override
        protected String getField4(MarketItem marketItem) {
            // On StateBondItem, getActQuoteUnit is the currency alias.
            return marketItem.getActQuoteUnit();
        }

        @Override
        protected int getField4TextColor(MarketItem marketItem) {
            return getContext().getResources().getColor(R.color.textColorBeta);
        }

        @Override
        protected boolean hasOverflowMenu() {
            return false;
        }

    }

}
