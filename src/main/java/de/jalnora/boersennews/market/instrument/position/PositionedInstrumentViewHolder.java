/*
 * Binds one ranked row: its position number, the instrument summary and click behaviour that
 * depends on availability. Instruments with a positive id are shown fully opaque with a ripple and
 * open on click. Others are dimmed and get no click listener. A click goes to the hosting fragment
 * if it implements OnInstrumentClickListener, and otherwise opens the market detail screen.
 */
package de.jalnora.boersennews.market.instrument.position;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.InstrumentView;
import de.jalnora.boersennews.market.instrument.OnInstrumentClickListener;
import de.jalnora.boersennews.navigation.Navigator;

public class PositionedInstrumentViewHolder extends RecyclerView.ViewHolder<PositionedInstrument> {

    public static final int VIEW_TYPE = 10001;

    View alphaView;
    TextView positionView;
    InstrumentView instrumentView;

    public PositionedInstrumentViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        alphaView = itemView.findViewById(R.id.alpha);
        positionView = itemView.findViewById(R.id.position);
        instrumentView = itemView.findViewById(R.id.instrument);
    }

    protected void bindAvailability(Instrument instrument) {
        if (instrument.getId() > 0) {
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
            alphaView.setAlpha(1);
        }
        else {
            // Holders are reused, so this branch clears the background, clickability and listener
            // that a previous bind of an available instrument may have set.
            alphaView.setAlpha(0.5f);
            itemView.setBackground(null);
            itemView.setClickable(false);
            itemView.setOnClickListener(null);
        }
    }

    @Override
    public void bind(PositionedInstrument positionedInstrument) {
        Instrument instrument = positionedInstrument.getInstrument();
        // This runs before the click listener is set below, which only an available row gets.
        bindAvailability(instrument);
        positionView.setText(String.valueOf(positionedInstrument.getPosition()));
        instrumentView.update(instrument);
        if (instrument.getId() > 0) {
            itemView.setOnClickListener(view -> onInstrumentClick(instrument));
        }
    }

    public void onInstrumentClick(Instrument instrument) {
        Keyboard.hide(getFragment());
        // The hosting fragment can take over clicks by implementing OnInstrumentClickListener, and
        // only otherwise does the row navigate on its own.
        if (getFragment() instanceof OnInstrumentClickListener) {
            ((OnInstrumentClickListener)getFragment()).onInstrumentClick(instrument);
        }
        else {
            Navigator.get().openMarketDetail(getTabFragmentManager(), instrument);
        }
    }
}
