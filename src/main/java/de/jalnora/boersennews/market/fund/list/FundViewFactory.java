/*
 * Builds the list rows for funds by inflating the shared market cell. The fund-specific ViewBinder
 * fills the second and third fields, and a click reports the item to the hosting activity.
 */
package de.jalnora.boersennews.market.fund.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketRowViewBinder;
import de.jalnora.boersennews.market.fund.FundItem;
import de.jalnora.boersennews.market.news.MarketNewsListListener;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class FundViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 60;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        View result = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_market_profilable, parent, false);
        return new ViewBinder(result);
    }

    public static class ViewBinder extends MarketRowViewBinder {

        public ViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected String getField2(MarketItem item) {
            String field2;
            FundItem fundItem = (FundItem) item;
            // Precedence: quote time, then ISIN, then empty. For example, an empty time and an
            // ISIN of "null" give "".
            if (fundItem.getActQuoteTime() != null && !fundItem.getActQuoteTime().isEmpty()) {
                field2 = TimeConverter.toDateOrTime(getContext(), fundItem.getActQuoteTime());
            } else if (fundItem.getIsin() == null || fundItem.getIsin().equals("null")) {
                field2 = "";
            } else {
                field2 = fundItem.getIsin();
            }
            return field2;
        }

        @Override
        protected String getField3(MarketItem item) {

            FundItem fundItem = (FundItem) item;
            // A null or NaN quote (NaN comes from a missing JSON value) leaves the third field
            // empty.
            if (fundItem.getActQuote() == null || Double.isNaN(fundItem.getActQuote())) {
                return "";
            }

            return super.getField3(item);

        }

        @Override
        public void onItemClick(Context context, Object item, int position) {
            // The context must implement MarketNewsListListener; 0 is passed as the second
            // argument.
            super.onItemClick(context, item, position);
            ((MarketNewsListListener) context).onProfileItemClicked(item, 0);
        }
    }
}
