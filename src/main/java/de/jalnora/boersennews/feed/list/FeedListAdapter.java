/*
 * Adapts feed items to list rows: a header row that opens settings when tapped, and cells showing
 * a message, a relative time and a headline. Cell clicks are reported to the hosting activity as
 * FeedListListener. onCreateViewBinder picks the layout and binder by view type.
 */
package de.jalnora.boersennews.feed.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.feed.FeedItem;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.settings.SettingsActivity;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class FeedListAdapter extends RecyclerView.Adapter{

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        // 10001 is the header view type
        if(viewType != HEADER_VIEW_TYPE) {
            // Every view type other than the header gets a feed cell.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_feed, parent, false);
            return new ViewBinder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_header, parent, false);
            return new HeaderViewBinder(view);
        }
    }

    static class HeaderViewBinder extends RecyclerView.EmptyViewBinder {

        public HeaderViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemClick(Context context, Object model, int position) {
            super.onItemClick(context, model, position);
            Navigator navigator = new Navigator();
            // The context is cast to Activity, so the header must be bound in an activity context.
            navigator.navigateForward((Activity)context, SettingsActivity.class, false);
        }
    }

    static class ViewBinder extends RecyclerView.ViewBinder {
        public TextView feedNameView;
        public TextView dateView;
        public TextView headlineView;

        public ViewBinder(View itemView) {
            super(itemView);
            feedNameView = (TextView) itemView.findViewById(R.id.feed_name);
            dateView = (TextView) itemView.findViewById(R.id.date);
            headlineView = (TextView) itemView.findViewById(R.id.headline);
        }

        @Override
        public void onBindDataItem(Context context, Object model, int position, int type) {
            FeedItem feedItem = (FeedItem) model;

            // The name row shows the push message, which FeedItemBuilder fills from the JSON
            // "teaser" field.
            feedNameView.setText(feedItem.getPushMessage());
            // The item's time string is converted to a relative time using the binder's context.
            String date = TimeConverter.toRelativeTime(getContext(), feedItem.getTime());
            dateView.setText(date);
            headlineView.setText(feedItem.getTeaser());
        }

        @Override
        public void onItemClick(Context context, Object model, int position) {
            super.onItemClick(context, model, position);

            // Clicks reach the host through a cast of the context to FeedListListener, so the host
            // activity must implement it, as FeedListActivity does.
            FeedItem feedItem = (FeedItem) model;
            ((FeedListListener) context).onFeedItemClicked(feedItem);
        }

   }
}
