/*
 * Renders one market instrument as a row with its name, quote, quote quality, quote time or a
 * single main value, and relative performance, all held in child views that are inflated once from
 * instrument_view. update picks a binding by runtime type, testing StateBond before Bond. Bonds
 * with best sales or a new emission show a formatted main value in place of the time view, while
 * other instruments show the quote time. Every binding path sets the time and main-value
 * visibility itself, because a reused row may still carry the previous instrument's state.
 */
package de.jalnora.boersennews.market.instrument;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.bond.Bond;
import de.jalnora.boersennews.market.statebond.StateBond;
import de.jalnora.boersennews.view.market.QuoteQualityView;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;

public class InstrumentView extends FrameLayout {
    /**
     * Inflating with this view as root attaches the layout and returns that root, so this is the
     * view itself; the other fields are looked up inside it by id.
     */
    ViewGroup itemView;
    TextView nameView;
    QuoteView quoteView;
    QuoteQualityView qualityView;
    QuoteTimeView timeView;
    TextView mainValueView;
    RelativePerformanceView performanceView;

    /**
     * Every constructor calls init right after super, so the child views exist before any update.
     */
    public InstrumentView(Context context) {
        super(context);
        init();
    }

    public InstrumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstrumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InstrumentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Best sales takes priority over new emission when both hold, and a non-positive volume shows
     * "-" instead of an amount. The quality view stays hidden on this path because update hid it
     * beforehand.
     */
    protected void bindBond(Bond bond) {
        quoteView.update(bond);

        if (bond.hasBestSales()) {
            if (bond.getSalesVolume() > 0) {
                // The EUR currency code is always passed, and the formatted amount replaces
                // %value% in the resource text.
                String sales = CurrencyConverter.get().format(bond.getSalesVolume(), "EUR");
                mainValueView.setText(getString(R.string.best_sales_bonds_value).replace("%value%", sales));
            } else {
                mainValueView.setText("-");
            }

            // The main value takes the time view's slot, so exactly one of the two is visible.
            timeView.setVisibility(View.GONE);
            mainValueView.setVisibility(View.VISIBLE);
        } else if (bond.isNewEmission()) {
            if (bond.getEmissionVolume() > 0) {
                // %value% gets the shortened emission volume, and %date% gets the emission date
                // parsed as a date-time and then formatted as a date.
                mainValueView.setText(
                        getString(R.string.emission_bonds_value)
                                .replace("%value%", NumberConverter.get().shorten(getContext(), bond.getEmissionVolume()))
                                .replace("%date%", TimeConverter.get().date(TimeParser.get().dateTime(bond.getEmissionDate())))
                );
            } else {
                mainValueView.setText("-");
            }

            timeView.setVisibility(View.GONE);
            mainValueView.setVisibility(View.VISIBLE);
        } else {
            updateTimeView(bond);
        }

        performanceView.update(bond);
    }

    /**
     * update makes the quality view visible after this returns.
     */
    protected void bindInstrument(Instrument instrument) {
        quoteView.update(instrument);
        qualityView.update(instrument.getQuote());
        updateTimeView(instrument);
        performanceView.update(instrument);
    }

    /**
     * Without best sales, the quote view shows the maturity yield instead of a price, the
     * performance view shows the currency text, and the time view shows the yield's time.
     */
    protected void bindStateBond(StateBond bond) {
        if (bond.hasBestSales()) {
            quoteView.update(bond);

            if (bond.getSalesVolume() > 0) {
                String sales = CurrencyConverter.get().format(bond.getSalesVolume(), "EUR");
                mainValueView.setText(getString(R.string.best_sales_bonds_value).replace("%value%", sales));
            } else {
                mainValueView.setText("-");
            }

            timeView.setVisibility(View.GONE);
            mainValueView.setVisibility(View.VISIBLE);
            performanceView.update(bond);
        } else {
            qualityView.update(bond.getQuote());
            qualityView.setVisibility(View.VISIBLE);
            // Each '-' in the formatted yield gets a trailing space, so a text of "-1.5" becomes
            // "- 1.5".
            quoteView.updateText(NumberConverter.get().format(bond.getMaturityYield(), 4).replace("-", "- "));
            performanceView.updateText(bond.getCurrency());
            timeView.update(bond.getMaturityYieldTime());
            timeView.setVisibility(View.VISIBLE);
            mainValueView.setVisibility(View.GONE);
        }
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Must run before any binding, since every bind method dereferences these fields.
     */
    protected void init() {
        itemView = (ViewGroup) View.inflate(getContext(), R.layout.instrument_view, this);
        nameView = itemView.findViewById(R.id.name);
        quoteView = itemView.findViewById(R.id.quote);
        qualityView = itemView.findViewById(R.id.quality);
        timeView = itemView.findViewById(R.id.time);
        mainValueView = itemView.findViewById(R.id.main_value);
        performanceView = itemView.findViewById(R.id.performance);
    }

    /**
     * Quality is hidden first, so only the branches that need it turn it back on.
     */
    public void update(Instrument instrument) {
        nameView.setText(instrument.getShortestName());
        qualityView.setVisibility(View.GONE);

        // A StateBond is handled before the Bond test, so its own layout applies even if it would
        // also pass that test.
        if (instrument instanceof StateBond) {
            bindStateBond((StateBond) instrument);
        } else {
            if (instrument instanceof Bond) {
                bindBond((Bond) instrument);
            } else {
                bindInstrument(instrument);
                qualityView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The quote time replaces the main value.
     */
    protected void updateTimeView(Instrument instrument) {
        mainValueView.setVisibility(View.GONE);
        timeView.update(instrument.getQuote(), true);
        timeView.setVisibility(View.VISIBLE);
    }
}
