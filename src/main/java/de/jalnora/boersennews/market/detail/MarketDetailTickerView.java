/*
 * Renders a two-line follower summary for an instrument and hides itself when the instrument has
 * too few followers. Line one fills a template with the follower count and a type label. Line two
 * sits in its own row and shows one of three position texts, depending on which follower positions
 * are positive, or the row is hidden.
 */
package de.jalnora.boersennews.market.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdato.serenity4.converter.NumberConverter;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

public class MarketDetailTickerView extends LinearLayout {

    /**
     * update needs strictly more than this value: 10 followers hides the view and 11 shows it.
     */
    public static final int MIN_FOLLOWERS = 10;

    NumberConverter numberConverter = new NumberConverter();
    TextView textView1;
    TextView textView2;
    View row2;

    public MarketDetailTickerView(Context context) {
        super(context);
        init();
    }

    public MarketDetailTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketDetailTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.market_detail_ticker_view, this);

        textView1 = findViewById(R.id.text1);
        textView2 = findViewById(R.id.text2);
        row2 = findViewById(R.id.row2);
    }

    /**
     * Replaces both %last% and %top% whichever variant is used, with each number formatted by
     * NumberConverter.
     */
    protected String replaceText2(int resId, Instrument instrument) {
        return getResources().getString(resId)
            .replace("%last%", numberConverter.format(instrument.getStatistics().getPositionLastFollowers()))
            .replace("%top%", numberConverter.format(instrument.getStatistics().getPositionTopFollowers()))
            ;
    }

    protected String replaceType(String text, Instrument.Type instrumentType) {
        // A type with no case here leaves "%type%" in the text unchanged.
        switch (instrumentType) {
            case CERTIFICATE:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_certificate));
                break;
            case BOND:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_bond));
                break;
            case COMMODITY:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_commodity));
                break;
            case CURRENCY:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_currency));
                break;
            case CRYPTO_CURRENCY:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_crypto));
                break;
            case FUND:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_fund));
                break;
            case INDEX:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_index));
                break;
            case STOCK:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_stock));
                break;
            case WARRANT:
                text = text.replace("%type%", getResources().getString(R.string.ticker_text_type_warrant));
                break;
        }

        return text;
    }

    protected void setText1(Instrument instrument) {
        // Replaces %value% with the formatted follower count first, then hands the text to
        // replaceType for %type%.
        String text = replaceType(
            getResources().getString(R.string.market_detail_ticker_text)
                .replace("%value%", numberConverter.format(instrument.getStatistics().getFollowerCount())),
            instrument.getType()
        );

        textView1.setText(text);
    }

    protected void setText2(Instrument instrument) {
        // A position of 0 or less counts as absent. For example, last position 3 and top position
        // 0 selects variant2, and both at 0 hides row2.
        if (
            instrument.getStatistics().getPositionLastFollowers() > 0 &&
            instrument.getStatistics().getPositionTopFollowers() > 0
        ) {
            textView2.setText(replaceText2(R.string.ticker_text_instrument_position_variant1, instrument));
            row2.setVisibility(VISIBLE);
        }
        else if (instrument.getStatistics().getPositionLastFollowers() > 0) {
            textView2.setText(replaceText2(R.string.ticker_text_instrument_position_variant2, instrument));
            row2.setVisibility(VISIBLE);
        }
        else if (instrument.getStatistics().getPositionTopFollowers() > 0) {
            textView2.setText(replaceText2(R.string.ticker_text_instrument_position_variant3, instrument));
            row2.setVisibility(VISIBLE);
        }
        else
            row2.setVisibility(GONE);
    }

    public void update(Instrument instrument) {
        // The texts are rebuilt only when the view will be shown, so a hidden view keeps whatever
        // text it had before.
        if (instrument.getStatistics().getFollowerCount() > MIN_FOLLOWERS) {
            setText1(instrument);
            setText2(instrument);

            setVisibility(VISIBLE);
        }
        else
            setVisibility(GONE);
    }
}
