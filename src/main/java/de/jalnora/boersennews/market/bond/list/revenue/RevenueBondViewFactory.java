/*
 * Builds list rows for revenue bonds from the cell_market_profilable layout and fills them through
 * MarketRowViewBinder, which asks this subclass for the text of each field. The second field shows
 * the four-week volume followed by the currency unit in the main text colour. The third shows the
 * current quote, or nothing when the quote is missing. A click is forwarded to the hosting context
 * as a profile click.
 */
package de.jalnora.boersennews.market.bond.list.revenue;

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

public class RevenueBondViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * View type id 31, which differs from the 33 used by StateBondViewFactory.
     */
    public static final int VIEW_TYPE = 31;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false, because the recycler view attaches the row itself.
        View convertView = inflater.inflate(R.layout.cell_market_profilable, parent, false);
        return new ViewBinder(convertView);
    }

    public static class ViewBinder extends MarketRowViewBinder {

        public ViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected String getField2(MarketItem marketItem) {
            // Throws ClassCastException if the row is bound to anything other than a BondItem.
            BondItem bondItem = (BondItem) marketItem;
            return marketValueFormatter.formatVolume(bondItem.getVolume4w()) + " " + marketValueFormatter.formatQuoteUnit(bondItem.getCurrency());
        }

        @Override
        protected int getField2TextColor(MarketItem marketItem) {
            return getContext().getResources().getColor(R.color.textColorMain);
        }

        @Override
        protected String getField3(MarketItem marketItem) {
            BondItem bondItem = (BondItem) marketItem;
            // Both null and NaN (from optDouble on a missing key) produce an empty cell instead of
            // a formatted number.
            if (bondItem.getActQuote() != null && !Double.isNaN(bondItem.getActQuote())) {
                return marketValueFormatter.formatQuote(bondItem.getActQuote(), bondItem.getQuoteDecimals(), "");
            } else {
                return "";
            }
        }

        @Override
        public void onItemClick(Context context, Object item, int viewType) {
            super.onItemClick(context, item, viewType);
            // The context must implement MarketNewsListListener; the second argument is always 0.
            MarketNewsListListener newsListListener = (MarketNewsListListener) context;
            newsListListener.onProfileItemClicked(item, 0);
        }

    }

}
