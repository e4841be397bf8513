package de.jalnora.boersennews.discussion.ranking;

import android.view.ViewGroup;

import de.jalnora.boersennews.discussion.ranking.news.DiscussionNewsRankingViewFactory;

import serenity.layout.view.list.RecyclerView;

/**
 * Adapter for the discussion ranking list. The ViewHolder is specified by the {@link RecyclerView.ViewBinderFactory}
 * token, that will be delivered in the list. So the response will define the ListAdapter behavior, what item views are
 * provided in this list.
 */
public class DiscussionRankingListAdapter extends RecyclerView.Adapter {
    /**
     * Only view type 55 is handled. Any other type returns a null binder.
     */
    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        RecyclerView.ViewBinder viewHolder = null;
        switch (viewType) {
        case DiscussionNewsRankingViewFactory.ViewType:
            // The factory is created anew for every view holder, since it carries no state.
            DiscussionNewsRankingViewFactory factory = new DiscussionNewsRankingViewFactory();
            viewHolder = factory.onCreateViewBinder(parent, viewType);
            break;
        }
        return viewHolder;
    }
}
