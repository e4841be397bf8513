package de.jalnora.boersennews.market.watchlist;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.notification.Vibrator;
import com.galdato.serenity4.view.list.ItemSortCallback;
import com.galdato.serenity4.view.list.RecyclerView;
import com.nex3z.flowlayout.FlowLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.InstrumentView;
import de.jalnora.boersennews.navigation.Navigator;

/**
 * View holder for a {@link WatchlistItem} which also supports dragging.
 */
public class WatchlistItemViewHolder extends RecyclerView.ViewHolder<WatchlistItem> implements RecyclerView.ViewHolder.Draggable  {

    /**
     * The view type id must not collide with the other view types used in the same adapter.
     */
    public static final int VIEW_TYPE = 999;
    View alphaView;
    InstrumentView instrumentView;
    View dragIndicator;
    FlowLayout labelGroup;
    Vibrator vibrator;
    boolean isDraggable;
    boolean isOwnWatchlist;

    public WatchlistItemViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        alphaView = view.findViewById(R.id.alpha);
        instrumentView = (InstrumentView) view.findViewById(R.id.instrument);
        dragIndicator = view.findViewById(R.id.drag_indicator);
        labelGroup = (FlowLayout) view.findViewById(R.id.label_group);
        vibrator = Vibrator.with(getContext());
    }

    /**
     * Add some additional visual feedback to instruments which are not available at the moment.
     */
    protected void bindAvailability(WatchlistItem item) {
        // An id of 0 or less marks an instrument as unavailable; it is dimmed and made
        // non-clickable.
        if (item.getId() > 0) {
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
            alphaView.setAlpha(1f);
        } else {
            alphaView.setAlpha(0.5f);
            itemView.setBackground(null);
            // These calls are undone only if bind() later sets a new click listener, which it does
            // only for available items.
            itemView.setClickable(false);
            itemView.setOnClickListener(null);
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Shows the draggable indicator and enables touch support if {@link #setDraggable(boolean)} has configured this
     * item to be draggable.
     */
    protected void bindDraggableIndicator() {
        if (isDraggable) {
            // Dragging starts only from the indicator and not from the whole row, so scrolling
            // over the row still works.
            dragIndicator.setOnTouchListener((view, event) -> onDragIndicatorTouch(event));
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
        itemView.setBackground(null);
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pale));
    }

    /**
     * The drag icon has been hit.
     */
    protected boolean onDragIndicatorTouch(MotionEvent event) {
        // Only the initial touch starts a drag, and only if the hosting fragment can take drag
        // requests; otherwise the touch is passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getFragment() instanceof ItemSortCallback.Listener) {
            ItemSortCallback.Listener dragListener = (ItemSortCallback.Listener) getFragment();
            dragListener.onDragRequested(this);
            return true;
        }
        return false;
    }

    @Override
    public void onDrop() {
        vibrator.tick();
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        itemView.setBackgroundResource(R.drawable.ripple);
    }

    /**
     * Navigate to the instrument's market detail page.
     */
    protected void onWatchlistItemClick(WatchlistItem item) {
        // Clicks are ignored in drag mode so that reordering does not open the detail page.
        if (!isDraggable) {
            Keyboard.hide(getFragment());
            Navigator.get().openMarketDetail(getTabFragmentManager(), item);
        }
    }

    /**
     * Trigger the {@link OnWatchlistItemLongClickListener} in case of a long click.
     *
     * @param item the instrument which has been long clicked.
     * @return True if the fragment handles this appropriately.
     */
    protected boolean onWatchlistItemLongClick(WatchlistItem item) {
        if (!isDraggable) {
            Keyboard.hide(getFragment());
            ((OnWatchlistItemLongClickListener) getFragment()).onWatchlistItemLongClick(itemView, item);
            return true;
        }
        return false;
    }

    /**
     * Enables the drag mode, in which clicks and long clicks on the item are ignored.
     */
    public void setDraggable(boolean draggable) {
        isDraggable = draggable;
    }

    /**
     * Only items of the own watchlist react to long clicks.
     */
    public void setIsOwnWatchlist(boolean isOwnWatchlist) {
        this.isOwnWatchlist = isOwnWatchlist;
    }

    @Override
    public void bind(WatchlistItem item) {
        bindAvailability(item);
        instrumentView.update(item);
        bindDraggableIndicator();
        if (item.getId() > 0) {
            itemView.setOnClickListener(view -> onWatchlistItemClick(item));
        }
        if (isOwnWatchlist) {
            // Long clicks are wired only for the user's own watchlist and only outside drag mode.
            itemView.setOnLongClickListener(!isDraggable ? (view -> onWatchlistItemLongClick(item)) : null);
        } else {
            itemView.setOnLongClickListener(null);
        }
    }

}
