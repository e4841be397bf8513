/*
 * Binds one PortfolioPosition to a list row, showing its name, quote, a count-and-value line, the
 * quote time and both performance figures. Rows with an id above 0 respond to a click by opening
 * the instrument's market detail, and to a long click by asking PortfolioFragment to delete the
 * position. Other rows are dimmed and do nothing. When setDraggable(true) is called before bind, a
 * drag handle appears; touching it asks the host fragment to start a drag, and clicks are ignored.
 * onDrag and onDrop then swap the row background while it is moved.
 */
package de.jalnora.boersennews.market.portfolio.position;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.CurrencyConverter;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.notification.Vibrator;
import com.galdato.serenity4.view.list.ItemSortCallback;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.portfolio.detail.PortfolioFragment;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.view.market.AbsolutePerformanceView;
import de.jalnora.boersennews.view.market.QuoteTimeView;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;

public class PortfolioPositionViewHolder extends RecyclerView.ViewHolder<PortfolioPosition>
        implements RecyclerView.ViewHolder.Draggable {

    public static final int VIEW_TYPE = 2011;
    /**
     * Read when the row is bound, to show or hide the handle, and again on each click. A change
     * therefore reaches the handle only at the next bind.
     */
    boolean isDraggable;
    NumberConverter numberConverter = NumberConverter.get();
    CurrencyConverter currencyConverter = CurrencyConverter.get();
    TextView nameView;
    QuoteView quoteView;
    TextView descriptionView;
    QuoteTimeView timeView;
    RelativePerformanceView relativePerformanceView;
    AbsolutePerformanceView absolutePerformanceView;
    View dragIndicator;
    View alphaView;
    Vibrator vibrator;

    /**
     * Constructor.
     *
     * @param itemView layout view
     */
    public PortfolioPositionViewHolder(
            final View itemView,
            final RecyclerView.Adapter adapter
    ) {
        super(itemView, adapter);
        this.nameView = itemView.findViewById(R.id.name);
        this.quoteView = itemView.findViewById(R.id.quote);
        this.descriptionView = itemView.findViewById(R.id.description);
        this.timeView = itemView.findViewById(R.id.time);
        this.relativePerformanceView = itemView.findViewById(R.id.relative_performance);
        this.absolutePerformanceView = itemView.findViewById(R.id.absolute_performance);
        this.dragIndicator = itemView.findViewById(R.id.drag_indicator);
        this.alphaView = itemView.findViewById(R.id.alpha);
        // Used only to give a short tick when a dragged row is dropped.
        this.vibrator = Vibrator.with(getContext());
    }

    /**
     * Binds the rearrange drag indicator.
     */
    protected void bindDraggableIndicator() {
        // Holders are reused across rows, so both branches set the listener and the visibility,
        // leaving no stale handler from an earlier bind.
        if (isDraggable) {
            dragIndicator.setOnTouchListener((view, event) -> {
                        return onDragIndicatorTouch(event);
                    }
            );
            dragIndicator.setVisibility(View.VISIBLE);
        } else {
            dragIndicator.setOnTouchListener(null);
            dragIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDraggable() {
        return isDraggable;
    }

    @Override
    public void onDrag() {
        // The ripple background is removed first so the solid pale colour shows while the row is
        // lifted.
        itemView.setBackground(null);
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pale));
    }

    protected boolean onDragIndicatorTouch(final MotionEvent event) {
        // Only the initial finger-down starts a drag, and only when the fragment implements
        // ItemSortCallback.Listener. Returning true consumes the touch; false lets other handlers
        // see it.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && getFragment() instanceof ItemSortCallback.Listener) {
            ((ItemSortCallback.Listener) getFragment()).onDragRequested(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDrop() {
        // Undoes onDrag: a haptic tick, then a transparent colour and the ripple background again.
        vibrator.tick();
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        itemView.setBackgroundResource(R.drawable.ripple);
    }

    protected void onPositionClick(final PortfolioPosition position) {
        // In drag mode a tap does nothing, so rearranging does not navigate away. Otherwise the
        // keyboard is hidden before the detail screen opens in the tab's fragment manager.
        if (!isDraggable) {
            Keyboard.hide(getFragment());
            final Instrument instrument = position.getInstrument();
            Navigator.get().openMarketDetail(getTabFragmentManager(), instrument);
        }
    }

    protected boolean onPositionLongClick(final PortfolioPosition position) {
        // Outside drag mode the long click is consumed even when the fragment is not a
        // PortfolioFragment. In drag mode it returns false, leaving the event unconsumed.
        if (!isDraggable) {
            Keyboard.hide(getFragment());
            if (getFragment() instanceof PortfolioFragment) {
                ((PortfolioFragment) getFragment()).onDeletePosition(position);
            }
            return true;
        } else {
            return false;
        }
    }

    public void setDraggable(final boolean draggable) {
        this.isDraggable = draggable;
    }

    @Override
    public void bind(final PortfolioPosition position) {
        Instrument instrument = position.getInstrument();

        nameView.setText(instrument.getShortestName());
        quoteView.update(instrument);

        // Fills the %count% and %value% placeholders of the template. The value is mixedQuote
        // formatted in the quote's currency with the instrument's quote digit count.
        String description = getString(R.string.portfolio_position_description)
                .replace("%count%", numberConverter.format(position.getCount()))
                .replace("%value%", currencyConverter.format(
                        position.getMixedQuote(),
                        instrument.getQuote().getCurrency(),
                        instrument.getQuoteDigits()
                ));
        descriptionView.setText(description);

        timeView.update(instrument.getQuote(), true);
        // Set visible on every bind rather than relying on the layout default.
        timeView.setVisibility(View.VISIBLE);

        relativePerformanceView.update(position.getRelativePerformance());
        absolutePerformanceView.update(instrument, position.getAbsolutePerformance());

        // Both branches set the background, alpha, clickability and both listeners, so a reused
        // holder never keeps another row's state. Rows with an id of 0 or below show at half
        // opacity and ignore touches.
        if (position.getId() > 0) {
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
            alphaView.setAlpha(1);
            itemView.setClickable(true);
            itemView.setOnClickListener(view -> onPositionClick(position));
            itemView.setOnLongClickListener(view -> onPositionLongClick(position));
        } else {
            alphaView.setAlpha(0.5f);
            itemView.setBackground(null);
            itemView.setClickable(false);
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
        }

        // Applied last, from the current isDraggable, so the handle matches the mode at the moment
        // of binding.
        bindDraggableIndicator();
    }

}
