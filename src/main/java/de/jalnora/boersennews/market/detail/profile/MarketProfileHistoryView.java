/*
 * Shows a market item's opening, previous, one-day and one-year high and low quotes, taken from a
 * Historical object. The constructor inflates the layout and keeps the object, updateView looks up
 * the six text views, and fillView then formats every quote with the same decimal count and
 * currency symbol. fillView relies on updateView having run first, because the view fields are
 * only assigned there.
 */
package de.jalnora.boersennews.market.detail.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketValueFormatter;
import de.jalnora.boersennews.market.detail.Historical;

import serenity.data.conversion.CurrencyConverter;

/**
 * View with historical quote informations.
 *
 */
public class MarketProfileHistoryView extends FrameLayout implements MarketProfileView {

    /**
     * Set once by the constructor and read on each fillView call, so later changes to this object
     * show up the next time the view is filled.
     */
    Historical historical;
    private TextView lowest1yView;
    private TextView highest1yView;
    private TextView lowest1dView;
    private TextView highest1dView;
    private TextView prevQuoteView;
    private TextView openQuoteView;

    /**
     * Ctor, based on given Historical object, fills view in updateView().
     *
     * @param context {@link Context}
     * @param historical {@link Historical}
     */
    public MarketProfileHistoryView(Context context, Historical historical) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.profile_detail_history_quote, this, true);

        this.historical = historical;
    }

    /**
     * Fills this view with data of given Historical object.
     *
     */
    public void updateView() {
        // The views are looked up here rather than in the constructor, so calling fillView before
        // updateView would hit unassigned fields.
        openQuoteView = (TextView) findViewById(R.id.openQuote);
        prevQuoteView = (TextView) findViewById(R.id.prevQuote);
        highest1dView = (TextView) findViewById(R.id.highest1d);
        highest1yView = (TextView) findViewById(R.id.highest1y);
        lowest1dView = (TextView) findViewById(R.id.lowest1d);
        lowest1yView = (TextView) findViewById(R.id.lowest1y);

        fillView();
    }

    /**
     * Fills the views in this class.
     */
    public void fillView() {
        MarketValueFormatter marketValueFormatter = new MarketValueFormatter();
        String unit = CurrencyConverter.toSymbolWithoutUnit(historical.getActQuoteUnit());
        // One decimal count from the Historical object is used for all six quotes.
        int actQuoteDecimals = historical.getQuoteDecimals();

        // A missing unit, whether null or the text "null", becomes an empty string, so no
        // formatted quote shows a unit.
        if (unit == null || unit.equals("null")) {
            unit = "";
        }

        openQuoteView.setText(marketValueFormatter.formatQuote(historical.getOpenQuote(), actQuoteDecimals, unit));
        prevQuoteView.setText(marketValueFormatter.formatQuote(historical.getPrevQuote(), actQuoteDecimals, unit));
        highest1dView.setText(marketValueFormatter.formatQuote(historical.getHighest1d(), actQuoteDecimals, unit));
        highest1yView.setText(marketValueFormatter.formatQuote(historical.getHighest1y(), actQuoteDecimals, unit));
        lowest1dView.setText(marketValueFormatter.formatQuote(historical.getLowest1d(), actQuoteDecimals, unit));
        lowest1yView.setText(marketValueFormatter.formatQuote(historical.getLowest1y(), actQuoteDecimals, unit));
    }
}
