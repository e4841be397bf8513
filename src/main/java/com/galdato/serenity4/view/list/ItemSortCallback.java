/*
 * Drives drag-to-reorder for a list: items move only up or down, and swiping is disabled by the
 * zero swipe directions. getMovementFlags lets a holder be picked up only if it implements
 * Draggable and isDraggable() returns true. onSelectedChanged calls the holder's onDrag when a
 * drag starts, and clearView calls onDrop when the interaction ends. Each onMove looks up both
 * items through the package Adapter and lets the Listener perform the swap.
 */
package com.galdato.serenity4.view.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;

public class ItemSortCallback extends ItemTouchHelper.SimpleCallback {

    public static ItemSortCallback with(Listener listener) {
        return new ItemSortCallback(listener);
    }

    Listener listener;

    public ItemSortCallback(Listener listener) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.listener = listener;
    }

    @Override public void clearView(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof RecyclerView.ViewHolder.Draggable) {
            ((RecyclerView.ViewHolder.Draggable) viewHolder).onDrop();
        }
    }

    @Override public int getMovementFlags(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        return (
                viewHolder instanceof RecyclerView.ViewHolder.Draggable &&
                        ((RecyclerView.ViewHolder.Draggable) viewHolder).isDraggable()
            ) ?
                makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder)) :
                makeMovementFlags(0, 0);
    }

    @Override public boolean onMove(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder srcHolder, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder tgtHolder) {
        // The cast requires the attached adapter to be this package's Adapter, which supplies
        // getItem; the listener's boolean is returned to ItemTouchHelper as whether the move took
        // place.
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) recyclerView.getAdapter();
        int srcPosition = srcHolder.getAdapterPosition();
        int tgtPosition = tgtHolder.getAdapterPosition();
        Object srcItem = adapter.getItem(srcPosition);
        Object tgtItem = adapter.getItem(tgtPosition);

        // handle the swap
        return listener.onItemMove(srcItem, tgtItem, srcPosition, tgtPosition);
    }

    /**
     * Left empty because the swipe directions are 0, so no swipe is ever reported.
     */
    @Override public void onSwiped(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int itemPosition) {

    }

    @Override public void onSelectedChanged(@Nullable androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof RecyclerView.ViewHolder.Draggable) {
            ((RecyclerView.ViewHolder.Draggable) viewHolder).onDrag();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public interface Listener {

        /**
         * Nothing in this class calls onDragRequested.
         */
        void onDragRequested(RecyclerView.ViewHolder holder);
        boolean onItemMove(Object srcItem, Object tgtItem, int srcPosition, int tgtPosition);
    }
}
