/*
 * Shows one instrument either as its remote logo image or, when it has no logo URL, as a short
 * text badge taken from its name. The view inflates its own layout into itself on construction, so
 * both child views exist before setInstrument is called. Each call switches which of the two is
 * visible.
 */
package de.jalnora.boersennews.market.instrument.logo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;

public class InstrumentLogoView extends RelativeLayout {

    AppCompatImageView logoView;
    AppCompatTextView textView;

    public InstrumentLogoView(Context context) {
        super(context);
        init();
    }

    public InstrumentLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstrumentLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Inflating with this as parent and the last argument true makes the inflated children
        // part of this view, so the lookups below find them.
        ViewGroup view = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.instrument_logo, this, true);
        logoView = view.findViewById(R.id.logo);
        textView = view.findViewById(R.id.text);
    }

    public void setInstrument(Instrument instrument) {
        if (instrument.getLogoUrl() != null) {
            // Picasso loads the image asynchronously; fit waits for the view's measured size, and
            // centerCrop fills that size by cropping the overflow.
            Picasso.get().load(instrument.getLogoUrl()).fit().centerCrop().into(logoView);
            textView.setVisibility(GONE);
            logoView.setVisibility(VISIBLE);
        }
        else {
            // Without a logo, the first two characters of the name are shown; a name shorter than
            // two characters is shown whole.
            String name = instrument.getName();
            textView.setText(name.substring(0, Math.min(2, name.length())));
            logoView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
        }
    }
}
