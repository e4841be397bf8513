/*
 * Scrolls a list to the row whose id matches, looking the position up in the adapter's item list
 * and posting the scroll to the view's queue.
 */
package com.galdato.serenity4.view.list;

import com.galdato.serenity4.model.Finder;

public class RecyclerViewScroller {

    public static RecyclerViewScroller get() {
        return new RecyclerViewScroller();
    }

    public void scrollToItemWithId(RecyclerView recyclerView, int id, boolean smooth) {

        if (recyclerView.getAdapter() != null) {

            int position = Finder.with(recyclerView.getAdapter().getItemList()).findPosition(id);

            // Any position below 0, like a missing adapter, skips the scroll.
            if (position > -1) {

                if (smooth) {
                    recyclerView.post(() -> recyclerView.smoothScrollToPosition(position));
                } else {
                    recyclerView.post(() -> recyclerView.scrollToPosition(position));
                }

            }
        }
    }

}
