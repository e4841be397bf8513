/*
 * Binds an instrument into a list row, dimming the row and disabling clicks when the instrument's
 * id is not positive. For an available row, a tap hides the keyboard and then either goes to the
 * hosting fragment, if it implements OnInstrumentClickListener, or opens the market detail screen.
 */
package de.jalnora.boersennews.market.instrument;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

public class InstrumentViewHolder extends RecyclerView.ViewHolder<Instrument> {
    public static final int VIEW_TYPE = 1000;

    View alphaView;
    InstrumentView instrumentView;

    public InstrumentViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        alphaView = view.findViewById(R.id.alpha);
        instrumentView = view.findViewById(R.id.instrument);
    }

    /**
     * An id of zero or less marks the row as unavailable. It gets half alpha, loses the ripple
     * background, and has any click listener from an earlier binding of this reused holder
     * removed.
     */
    protected void bindAvailability(Instrument instrument) {
        if (instrument.getId() > 0) {
            this.itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
            // Resets full opacity, since a reused holder may have been dimmed by an earlier
            // unavailable item.
            this.alphaView.setAlpha(1);
        } else {
            this.alphaView.setAlpha(0.5f);
            this.itemView.setBackground(null);
            this.itemView.setClickable(false);
            this.itemView.setOnClickListener(null);
        }
    }

    public void onInstrumentClick(Instrument instrument) {
        Keyboard.hide(getFragment());

        if (getFragment() instanceof OnInstrumentClickListener) {
            ((OnInstrumentClickListener) getFragment()).onInstrumentClick(instrument);
        } else {
            Navigator.get().openMarketDetail(getTabFragmentManager(), instrument);
        }
    }

    @Override
    public void bind(Instrument instrument) {
        // bind() installs the click listener after bindAvailability, only for an available row.
        bindAvailability(instrument);
        instrumentView.update(instrument);
        if (instrument.getId() > 0) {
            // setOnClickListener also makes the view clickable again, undoing setClickable(false)
            // from an earlier unavailable binding.
            itemView.setOnClickListener((v) -> onInstrumentClick(instrument));
        }
    }
}
