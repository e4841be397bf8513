/*
 * A tappable chip for a trending instrument that shows its logo or a tinted placeholder circle,
 * its name, and a check icon when selected. Each tap flips the selection. setSelected stores the
 * flag, redraws the background and icon, and reports the change with the current instrument to an
 * optional listener. The flag survives view state save and restore through Icepick, and the look
 * is redrawn after restore.
 */
package de.jalnora.boersennews.market.instrument.bubble;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.trending.TrendingInstrument;

import icepick.Icepick;
import icepick.State;

public class InstrumentBubble extends LinearLayout {
    /**
     * Left package-visible so the generated injector in this package can read and write it
     * directly.
     */
    @State
    boolean isSelected;

    /**
     * Null until setInstrument is called; a toggle before then reports a null instrument to the
     * listener.
     */
    TrendingInstrument instrument;
    View bubble;
    ImageView logoView;
    TextView nameView;
    ImageView checkIcon;

    OnSelectChangeListener onSelectChangeListener;

    public interface OnSelectChangeListener {
        void onSelectChange(TrendingInstrument instrument, boolean isSelected);
    }

    public InstrumentBubble(Context context) {
        super(context);
        init();
    }

    public InstrumentBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstrumentBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Attaching to this view makes the returned view the bubble itself, so the click listener
        // below covers the whole bubble.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.instrument_bubble, this, true);
        bubble = view.findViewById(R.id.bubble);
        logoView = view.findViewById(R.id.logo);
        nameView = view.findViewById(R.id.name);
        checkIcon = view.findViewById(R.id.check_icon);

        // Draws the initial unselected look.
        updateSelected();

        view.setOnClickListener((v) -> toggleSelection());
    }

    public void setInstrument(TrendingInstrument instrument) {
        this.instrument = instrument;
        setInstrumentName(instrument.getName());
        // Without a logo, padding and a tint are applied and a black circle drawable is loaded,
        // giving an inset, tinted circle as the placeholder.
        if (instrument.hasLogo()) {
            Picasso.get().load(instrument.getLogoUrl()).fit().centerCrop().into(logoView);
        } else {
            int space = getResources().getDimensionPixelSize(R.dimen.space);
            logoView.setPadding(space, space, space, space);
            logoView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.beta_icon)));
            Picasso.get().load(R.drawable.circle_black).fit().centerCrop().into(logoView);
        }
    }

    public void setInstrumentName(String name) {
        nameView.setText(name);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * Overrides View.setSelected, so any caller, including toggleSelection, notifies the listener,
     * even when the value does not change.
     */
    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        updateSelected();

        if (onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChange(instrument, isSelected);
        }
    }

    public void toggleSelection() {
        setSelected(!this.isSelected);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    /**
     * Icepick fills isSelected before the redraw; the listener is not called on restore.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
        updateSelected();
    }

    protected void updateSelected() {
        if (isSelected) {
            bubble.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.instrument_bubble_background_selected));
            checkIcon.setVisibility(VISIBLE);
        } else {
            bubble.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.instrument_bubble_background));
            checkIcon.setVisibility(GONE);
        }
    }
}
