/*
 * Binds a MessageOverview to a quote view showing the instrument at posting time and to a
 * performance view showing the percent change since then.
 */
package de.jalnora.boersennews.discussion.message.overview;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;

public class MessageOverviewViewHolder extends RecyclerView.ViewHolder<MessageOverview> {

    public static final int VIEW_TYPE = 30026;

    QuoteView quoteView;

    RelativePerformanceView performanceView;

    public MessageOverviewViewHolder(final View itemView, final RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        quoteView = itemView.findViewById(R.id.quote);
        performanceView = itemView.findViewById(R.id.performance);
    }

    @Override
    public void bind(final MessageOverview item) {
        // Both instruments must be non-null, which hasInstruments checks before the overview
        // enters the list.
        final double actQuote = item.getCurrentInstrument().getQuote().getActQuote();
        final double quoteOnPosting = item.getOnPostingCreatedInstrument().getQuote().getActQuote();

        quoteView.update(item.getOnPostingCreatedInstrument());
        // This is the percent change from the posting quote: 100 then and 110 now gives (110 -
        // 100) / 100 * 100 = 10. A posting quote of 0 yields an infinite or NaN double.
        performanceView.update((actQuote - quoteOnPosting) / quoteOnPosting * 100);
    }
}
