/*
 * Builds a static header row for market discussions that shows the no-market-discussion message on
 * the normal background. All setup happens once in the binder's constructor, so binding changes
 * nothing and the header looks the same at every position.
 */
package de.jalnora.boersennews.discussion.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.layout.view.list.RecyclerView;

public class DiscussionMarketViewHeaderFactory implements RecyclerView.ViewBinderFactory {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.discussion_market_header, parent, false);
        return new ViewBinder(view);
    }

    class ViewBinder extends RecyclerView.ViewBinder {

        public ViewBinder(View itemView) {
            super(itemView);
            TextView marketDiscussionMessage = (TextView) itemView.findViewById(R.id.discussionInfo);
            marketDiscussionMessage.setVisibility(View.VISIBLE);
            marketDiscussionMessage.setText(getContext().getString(R.string.no_market_discussion_available));
            itemView.setBackgroundColor(getContext().getResources().getColor(R.color.background_normal));
        }

        /**
         * Nothing depends on the bound data, so the row keeps the text set at construction.
         */
        @Override
        public void onBindDataItem(Context context, Object data, int viewType, int position) {
        }
    }
}
