/*
 * Shows the slider's page as "current / total" text; setPosition and update each store their value
 * and then refresh the text.
 */
package de.jalnora.boersennews.market.quote.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;

public class QuoteSliderPositionIndicator extends LinearLayout {

    TextView pageNumberTextView;
    int position;
    int size;


    public QuoteSliderPositionIndicator(Context context) {
        super(context);
        init();
    }

    public QuoteSliderPositionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuoteSliderPositionIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts the stored zero-based index to a one-based page that is never below 1: a stored 2
     * shows 3, and a stored 0 or -1 shows 1.
     */
    public int getPosition() {
        return Math.max(position + 1, 1);
    }

    public int getSize() {
        return size;
    }

    /**
     * All three constructors call this, so the number view exists before any setter runs; the
     * layout is inflated into this view itself.
     */
    public void init() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.quote_slider_position_indicator, this, true);

        pageNumberTextView = view.findViewById(R.id.number);
    }

    public void setPosition(int position) {
        this.position = position;

        updateViews();
    }

    public void update(int size) {
        this.size = size;

        updateViews();
    }

    /**
     * Example: position 1 and size 4 give "2 / 4".
     */
    protected void updateViews() {
        String text = getPosition() + " / " + getSize();

        pageNumberTextView.setText(text);
    }


}
