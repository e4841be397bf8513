/*
 * Builds and fills list cells for one exchange's quote. onCreateViewBinder inflates
 * cell_exchange_market whatever the viewType and wraps it in a ViewBinder, which looks up five
 * text views once. onBindDataItem then writes the exchange name, converted time, formatted quote
 * with currency symbol, and both volumes from a QuoteExchangeItem.
 */
package de.jalnora.boersennews.market.quote.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketValueFormatter;

import serenity.data.conversion.CurrencyConverter;
import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class QuoteExchangeViewFactory implements RecyclerView.ViewBinderFactory {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parent is passed for layout parameters, but attachToRoot is false because the list
        // attaches the cell itself.
        View view = inflater.inflate(R.layout.cell_exchange_market, viewGroup, false);
        return new ViewBinder(view);
    }

    /**
     * The view with all elements of the cell filled with data.
     */
    public static final int VIEW_TYPE = 51;


    public static class ViewBinder extends RecyclerView.ViewBinder {

        public TextView exchangeNameView;
        public TextView actTimeView;
        public TextView lastQuoteView;
        public TextView lastVolumeView;
        public TextView totalVolumeView;

        /**
         * Looks each view up once so later binds reuse the references. Each id must name a
         * TextView or the cast fails.
         */
        public ViewBinder(View view) {
            super(view);
            exchangeNameView = (TextView) view.findViewById(R.id.exchangeName);
            actTimeView = (TextView) view.findViewById(R.id.actTime);
            lastQuoteView = (TextView) view.findViewById(R.id.lastQuote);
            lastVolumeView = (TextView) view.findViewById(R.id.lastVolume);
            totalVolumeView = (TextView) view.findViewById(R.id.totalVolume);
        }

        @Override
        public void onBindDataItem(Context context, Object item, int position, int viewType) {
            // The item must be a QuoteExchangeItem, such as the one QuoteExchangeType.getItem
            // returns, or this cast throws ClassCastException.
            QuoteExchangeItem quoteItem = (QuoteExchangeItem) item;

            MarketValueFormatter formatter = new MarketValueFormatter();

            exchangeNameView.setText(quoteItem.getExchangeName());
            actTimeView.setText(TimeConverter.toDateOrTime(getContext(), quoteItem.getActTime()));

            // The price unit becomes a currency symbol that formatQuote appends to the quote.
            String symbol = CurrencyConverter.toSymbol(quoteItem.getPriceUnit());

            // Decimals come from the MarketItem, not this exchange's quote. For a StockItem, an
            // actQuote of 0.85 gives 4 decimals, while 12.3 or null gives 2.
            lastQuoteView.setText(formatter.formatQuote(quoteItem.getLastQuote(), quoteItem.getMarketItem().getQuoteDecimals(), symbol));
            lastVolumeView.setText(formatter.formatVolume(quoteItem.getLastVolume()));
            totalVolumeView.setText(formatter.formatVolume(quoteItem.getTotalVolume()));
        }
    }

}
