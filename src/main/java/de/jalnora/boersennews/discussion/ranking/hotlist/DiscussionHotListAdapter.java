package de.jalnora.boersennews.discussion.ranking.hotlist;

import android.view.ViewGroup;

import serenity.layout.view.list.RecyclerView;

/**
 * Adapter for the discussion hotlist. The ViewHolder is specified by the {@link RecyclerView.ViewBinderFactory}
 * token, that will be delivered in the list. So the response will define the ListAdapter behavior, what item views are
 * provided in this list.
 */
public class DiscussionHotListAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        // Every view type gets the same hot-list row, because the factory ignores viewType.
        RecyclerView.ViewBinder viewHolder = new DiscussionHotListViewFactory().onCreateViewBinder(parent, viewType);
        return viewHolder;
    }
}
