/*
 * Shows the split between a quote's last bid volume and last ask volume as two bars side by side
 * in this layout. Each constructor inflates the child layout and looks up both bars, after which
 * update() sizes the bars from a Quote or hides the whole view.
 */
package de.jalnora.boersennews.market.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.layout.LinearLayout;

import de.jalnora.boersennews.R;

/**
 * A view that displays a proportional display of ask and bid volume
 *
 */
public class AskBidBar extends LinearLayout {

    public AskBidBar(final Context context) {
        super(context);
        init();
    }

    protected void init() {
        // Inflating with this view as root and attach set to true adds the children to this view
        // and returns it, so the lookups below search this view's own children.
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ask_bid_bar, this, true);
        bidBar = layout.findViewById(R.id.bid_bar);
        askBar = layout.findViewById(R.id.ask_bar);
    }

    View bidBar;

    View askBar;

    public void update(final Quote quote) {
        final double ask = quote.getLastAskVolume();
        final double bid = quote.getLastBidVolume();

        // Both volumes must be non-zero, otherwise the view becomes GONE and takes no space at
        // all.
        if (ask != 0 && bid != 0) {
            final double total = ask + bid;
            // Width 0 plus a weight lets the parent share its width by weight: ask 300 and bid 100
            // give a total of 400, a bid weight of 25 and an ask weight of 75.
            final LayoutParams bidLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                    (float) (bid / total * 100));
            final LayoutParams askLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                    (float) (ask / total * 100));
            bidBar.setLayoutParams(bidLayoutParams);
            askBar.setLayoutParams(askLayoutParams);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public AskBidBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AskBidBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
