/*
 * Builds and fills the ask/bid row: the factory inflates the cell layout, the binder looks up its
 * six text views once per row view, and each bind writes one AskBidItem into them. The view type
 * constant ties rows tagged by QuoteMapper to this factory through QuoteViewFactory.
 */
package de.jalnora.boersennews.market.quote.askbid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketValueFormatter;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

/**
 * A view factory for the ask and bid items in the quote list.
 */
public class AskBidViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * The view type for this view factory.
     */
    public static final int VIEW_TYPE = 50;

    /**
     * The second argument is ignored; every call inflates the same layout.
     */
    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int i) {

        // The row is not attached here; the list attaches it itself, while the parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.cell_ask_and_bid, viewGroup, false);

        return new ViewBinder(view);
    }

    /**
     * Gets the quote item data and shows them in the single row.
     */
    public static class ViewBinder extends RecyclerView.ViewBinder {

        public TextView exchangeNameView;
        public TextView actTime;
        public TextView lastBidQuoteView;
        public TextView lastBidVolumeView;
        public TextView lastAskQuoteView;
        public TextView lastAskVolumeView;

        /**
         * Runs once per inflated row, so later binds reuse these lookups.
         */
        public ViewBinder(View itemView) {
            super(itemView);

            exchangeNameView = (TextView) itemView.findViewById(R.id.exchangeName);
            actTime = (TextView) itemView.findViewById(R.id.actTime);
            lastBidQuoteView = (TextView)itemView.findViewById(R.id.lastBidQuote);
            lastBidVolumeView = (TextView)itemView.findViewById(R.id.lastBidVolume);
            lastAskQuoteView = (TextView)itemView.findViewById(R.id.lastAskQuote);
            lastAskVolumeView = (TextView)itemView.findViewById(R.id.lastAskVolume);
        }

        @Override
        public void onBindDataItem(Context context, Object data, int filteredPosition, int itemCount) {

            // Data must be an AskBidItem, otherwise the cast throws.
            AskBidItem item = (AskBidItem) data;
            MarketValueFormatter formatter = new MarketValueFormatter();

            exchangeNameView.setText(item.getExchangeName());

            // One symbol serves both the bid and the ask quote.
            String unit = CurrencyConverter.toSymbol(item.getPriceUnit());

            // A null time leaves the time view untouched.
            if (item.getActTime() != null) {
                actTime.setText(TimeConverter.toDateOrTime(getContext(),item.getActTime()));
            }

            MarketItem marketItem = item.getMarketItem();

            // Quotes need the market item's decimal count, so without it both quote views are left
            // as they were.
            if (marketItem != null) {
                lastBidQuoteView.setText(formatter.formatQuote(item.getLastBidQuote(), marketItem.getQuoteDecimals(), unit));
                lastAskQuoteView.setText(formatter.formatQuote(item.getLastAskQuote(), marketItem.getQuoteDecimals(), unit));
            }

            // Volumes need no market item and are written on every bind.
            lastBidVolumeView.setText(formatter.formatVolume(item.getLastBidVolume()));
            lastAskVolumeView.setText(formatter.formatVolume(item.getLastAskVolume()));

        }
    }

}
