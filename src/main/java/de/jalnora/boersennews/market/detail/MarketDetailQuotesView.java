/*
 * Shows six quote rows for one quote in an expandable panel: previous, open, high, low, and the
 * one-year high and low. The expanded state lives in the view tag and is mirrored to
 * SystemSettingsCache under VISIBILITY_CACHE_KEY, so a new instance starts in the state last
 * stored. collapse, expand and toggle animate the panel and record the new state, and update fills
 * the rows.
 */
package de.jalnora.boersennews.market.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.view.animation.Collapse;
import com.galdato.serenity4.view.animation.Expand;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.view.market.QuoteView;

public class MarketDetailQuotesView extends FrameLayout {

    public static final String VISIBILITY_CACHE_KEY = "isMarketDetailQuotesViewExpanded";

    SystemSettingsCache cache;
    View layout;
    QuoteView previousQuoteView;
    QuoteView openQuoteView;
    QuoteView highQuoteView;
    QuoteView lowQuoteView;
    QuoteView high1yQuoteView;
    QuoteView low1yQuoteView;

    public MarketDetailQuotesView(Context context) {
        super(context);
        init();
    }

    public MarketDetailQuotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketDetailQuotesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void collapse() {
        Collapse.view(this);
        setIsCollapsed();
    }

    public void expand() {
        Expand.view(this);
        setIsExpanded();
    }

    protected void init() {
        // The cache must exist before initVisibility, which both reads and writes it.
        cache = new SystemSettingsCache(getContext());
        initLayout();
        initVisibility();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.market_detail_quotes, this);

        layout = findViewById(R.id.layout);
        previousQuoteView = layout.findViewById(R.id.close_quote);
        openQuoteView = layout.findViewById(R.id.open_quote);
        highQuoteView = layout.findViewById(R.id.high_quote);
        lowQuoteView = layout.findViewById(R.id.low_quote);
        high1yQuoteView = layout.findViewById(R.id.high_1y_quote);
        low1yQuoteView = layout.findViewById(R.id.low_1y_quote);
    }

    protected void initVisibility() {
        // Restores the stored state without animation. True gives a visible, tagged view;
        // otherwise the view is GONE and untagged, and the same value is written back.
        if (cache.getBoolean(VISIBILITY_CACHE_KEY)) {
            setVisibility(View.VISIBLE);
            setIsExpanded();
        }
        else {
            setVisibility(View.GONE);
            setIsCollapsed();
        }
    }

    public boolean isCollapsed() {
        return !isExpanded();
    }

    public boolean isExpanded() {
        // Any non-null tag counts as expanded, so a tag set on this view by other code would also
        // read as expanded.
        return getTag() != null;
    }

    protected void setIsCollapsed() {
        setTag(null);
        cache.putBoolean(VISIBILITY_CACHE_KEY, false);
    }

    protected void setIsExpanded() {
        setTag("expanded");
        cache.putBoolean(VISIBILITY_CACHE_KEY, true);
    }

    public void toggle() {
        if (isExpanded())
            collapse();
        else
            expand();
    }

    /**
     * Gives every row the same quote and average volume, together with the matching reference
     * value taken from the quote, so quote must be non-null.
     */
    public void update(Quote quote, int averageVolume) {
        previousQuoteView.update(quote, quote.getPreviousQuote(), averageVolume);
        openQuoteView.update(quote, quote.getOpenQuote(), averageVolume);
        highQuoteView.update(quote, quote.getHighQuote(), averageVolume);
        lowQuoteView.update(quote, quote.getLowQuote(), averageVolume);
        high1yQuoteView.update(quote, quote.getHighestQuote1y(), averageVolume);
        low1yQuoteView.update(quote, quote.getLowestQuote1y(), averageVolume);
    }
}
