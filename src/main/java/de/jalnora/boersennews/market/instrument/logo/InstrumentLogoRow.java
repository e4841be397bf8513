/*
 * Builds a row of instrument logo views, one per added instrument, each a square of the logo
 * dimension with medium spacing to its right. An optional cap set through setMaxLogos stops
 * further additions once the row holds that many children, and clear empties the row so it can be
 * refilled.
 */
package de.jalnora.boersennews.market.instrument.logo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

public class InstrumentLogoRow extends LinearLayout {

    /**
     * Zero or less means no cap, and a positive value is the largest number of logos the row will
     * hold.
     */
    int maxLogos = 0;

    public InstrumentLogoRow(Context context) {
        super(context);
    }

    public InstrumentLogoRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstrumentLogoRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addInstrument(Instrument instrument) {
        // With a cap of 3, the fourth call finds three children and returns without adding
        // anything.
        if (maxLogos > 0 && getChildCount() >= maxLogos) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.instrument_logo_size);
        InstrumentLogoView instrumentLogoView = new InstrumentLogoView(getContext());
        instrumentLogoView.setLayoutParams(new LayoutParams(size, size));
        ((LayoutParams)instrumentLogoView.getLayoutParams()).setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.medium_space), 0);
        instrumentLogoView.setInstrument(instrument);
        addView(instrumentLogoView);
    }

    public void clear() {
        removeAllViews();
    }

    protected void init() {
        setOrientation(HORIZONTAL);
    }

    public void setMaxLogos(int maxLogos) {
        this.maxLogos = maxLogos;
    }
}
