/*
 * Builds the RemoteViews for the widget's list rows: an instrument with price and daily change, an
 * investor ad, or a section separator. Each clickable row gets a fill-in intent with a "target"
 * extra and the ids it needs. Android merges that intent into the template PendingIntent that
 * WidgetViewManager.showList sets on the list, so one template serves every row.
 */
package de.jalnora.boersennews.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.quote.Quote;

/**
 * Builds the views of the widget list items; each item carries the click target that the app's
 * deep linker opens.
 */
public class WidgetViewBuilder {

    /**
     * Supplies the package name for the RemoteViews and resolves the color resources.
     */
    Context context;

    public WidgetViewBuilder(Context context) {
        this.context = context;
    }

    /**
     * Shows name, quote and daily change; a click opens the instrument detail.
     */
    public RemoteViews buildInstrumentView(Instrument instrument) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_instrument);
        views.setTextViewText(R.id.name, instrument.getShortestName());

        Quote quote = instrument.getQuote();
        // No quote at all, or a price of 0 or below, shows "-" and an empty change; only positive
        // prices are formatted with the instrument's decimal digits.
        if (quote != null && quote.getActQuote() > 0) {
            views.setTextViewText(R.id.quote, CurrencyConverter.get().format(quote.getActQuote(), quote.getCurrency(), instrument.getQuoteDigits()));

            // The change is formatted as a negated magnitude, so the text always holds a minus
            // that the next step swaps. For 1.234 the argument is -0.01234 and the minus becomes
            // "+ "; for -0.8 it becomes "- "; for 0.003 it is removed.
            double relativePerformance = quote.getPerformanceRelative1d();
            // As in the app's lists: changes within ±0.005 are shown without sign in the neutral color.
            String performance = NumberConverter.get().formatPercentage(-Math.abs(relativePerformance / 100), 2)
                    .replace("-", relativePerformance <= -.005d ? "- " : (relativePerformance >= .005d ? "+ " : ""));
            // Uses the same ±0.005 thresholds as the text, so sign and color agree: -0.005 is
            // negative, 0.004 neutral.
            int colorResId = relativePerformance <= -.005d ? R.color.negative : (relativePerformance >= .005d ? R.color.positive : R.color.neutral);
            views.setTextViewText(R.id.performance, performance);
            views.setTextColor(R.id.performance, ContextCompat.getColor(context, colorResId));
        } else {
            views.setTextViewText(R.id.quote, "-");
            views.setTextViewText(R.id.performance, "");
        }

        // The fill-in intent only adds extras; the list's template intent decides which activity
        // opens.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("target", WidgetClickTarget.INSTRUMENT);
        fillInIntent.putExtra("instrumentId", instrument.getId());
        views.setOnClickFillInIntent(R.id.widget_item, fillInIntent);

        return views;
    }

    /**
     * Shows the ad's title and teaser; a click opens what the ad targets.
     */
    public RemoteViews buildInvestorAd(InvestorAd ad) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_investor_ad);
        views.setTextViewText(R.id.title, ad.hasTitle() ? ad.getTitle() : "");
        views.setTextViewText(R.id.teaser, ad.hasTeaser() ? ad.getTeaser() : "");

        Intent fillInIntent = new Intent();
        // An ad with a null target still gets an empty fill-in intent, so a click opens the
        // template's activity without a "target" extra.
        if (ad.getTarget() != null) {
            switch (ad.getTarget()) {
                case WEBSITE:
                    fillInIntent.putExtra("target", WidgetClickTarget.WEBSITE);
                    fillInIntent.putExtra("url", ad.getUrl());
                    break;
                case NEWS:
                    fillInIntent.putExtra("target", WidgetClickTarget.NEWS);
                    fillInIntent.putExtra("newsId", ad.getNewsId());
                    // The ad title is passed along as the headline of the news to open.
                    fillInIntent.putExtra("headline", ad.getTitle());
                    break;
                case TRADING_TIP:
                    fillInIntent.putExtra("target", WidgetClickTarget.TRADING_TIP_LANDING);
                    break;
                case AD_FREE:
                    fillInIntent.putExtra("target", WidgetClickTarget.AD_FREE_LANDING);
                    break;
            }
        }
        views.setOnClickFillInIntent(R.id.widget_item, fillInIntent);

        return views;
    }

    /**
     * Returns the bare separator layout, with no text or click target set.
     */
    public RemoteViews buildSectionSeparator(WidgetSectionSeparator separator) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_section_separator);
    }
}
