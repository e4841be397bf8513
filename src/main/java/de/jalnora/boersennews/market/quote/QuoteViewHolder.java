/*
 * Binds one Quote to a cell showing the market place, time, last price, bid and ask with their
 * volumes, total volume and an ask/bid bar. Zero prices and volumes are shown as a dash instead of
 * a number.
 */
package de.jalnora.boersennews.market.quote;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;

public class QuoteViewHolder extends RecyclerView.ViewHolder<Quote> {

    /**
     * Returned by the slider adapter's getItemViewType for Quote items and matched in its
     * onCreateViewHolder to create this holder.
     */
    public static final int VIEW_TYPE = 1003;

    NumberConverter numberConverter;

    TextView marketPlaceView;
    QuoteTimeView timeView;
    QuoteView lastQuoteView;
    TextView lastVolumeView;
    QuoteView bidView;
    TextView bidVolumeView;
    QuoteView askView;
    TextView askVolumeView;
    TextView totalVolumeView;
    AskBidBar askBidBar;

    public QuoteViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        numberConverter = new NumberConverter();

        marketPlaceView = view.findViewById(R.id.market_place);
        timeView = view.findViewById(R.id.time);
        lastQuoteView = view.findViewById(R.id.last_quote);
        lastVolumeView = view.findViewById(R.id.last_volume);
        bidView = view.findViewById(R.id.bid);
        bidVolumeView = view.findViewById(R.id.bid_volume);
        askView = view.findViewById(R.id.ask);
        askVolumeView = view.findViewById(R.id.ask_volume);
        totalVolumeView = view.findViewById(R.id.total_volume);
        askBidBar = view.findViewById(R.id.ask_bid_bar);
    }

    /**
     * Zero counts as no price, so the view shows "-" rather than 0; any other value, including a
     * negative one, goes to QuoteView.update together with the quote.
     */
    protected void setQuote(QuoteView textView, Quote quote, double value) {
        if (value == 0) {
            textView.setText("-");
        }
        else {
            textView.update(quote, value);
        }
    }

    protected void setVolume(TextView textView, double value) {
        if (value == 0) {
            textView.setText("-");
        }
        else {
            // Formats with zero decimals and puts the result into the %value% placeholder of the
            // volume_in_pieces string.
            textView.setText(getString(R.string.volume_in_pieces).replace("%value%", numberConverter.format(value, 0)));
        }
    }

    protected void updateAskBidBar(Quote quote) {
        // The ask/bid bar and the time view may be absent from the inflated layout; findViewById
        // then left them null and they are skipped.
        if (askBidBar != null) {
            askBidBar.update(quote);
        }
    }

    /**
     * Unlike the time view and the bar, marketPlaceView has no null check, so every layout used
     * with this holder needs a market_place view.
     */
    @Override
    public void bind(Quote quote) {
        marketPlaceView.setText(quote.getMarketPlace()
                .getName());
        if (timeView != null) {
            timeView.update(quote);
        }
        setQuote(lastQuoteView, quote, quote.getActQuote());
        setVolume(lastVolumeView, quote.getLastVolume());
        setQuote(bidView, quote, quote.getLastBid());
        setVolume(bidVolumeView, quote.getLastBidVolume());
        setQuote(askView, quote, quote.getLastAsk());
        setVolume(askVolumeView, quote.getLastAskVolume());
        setVolume(totalVolumeView, quote.getTotalVolume());
        updateAskBidBar(quote);
    }

}
