/*
 * Draws market search result rows and makes each row start a new search for that result's query
 * and market type.
 */
package de.jalnora.boersennews.search.market;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.search.SearchManager;

import serenity.layout.view.list.RecyclerView;

public class MarketSearchResultViewFactory implements RecyclerView.ViewBinderFactory {
    /**
     * The view type under which these rows are bound.
     */
    public static final int VIEW_TYPE = 777;


    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {
        // The row layout is the same for every viewType passed in.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_load_more_items, viewGroup, false);
        return new ViewBinder(v);
    }

    public class ViewBinder extends RecyclerView.ViewBinder {

        public TextView titleView;

        public ViewBinder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
        }

        @Override
        public void onBindDataItem(Context context, Object object, int position, int viewType) {
            // The bound object must be a MarketSearchResultItem, or the cast throws.
            MarketSearchResultItem item = (MarketSearchResultItem) object;
            titleView.setText(item.getTitle());
        }

        @Override
        public void onItemClick(Context context, Object object, int position) {
            SearchManager searchManager = new SearchManager();
            MarketSearchResultItem item = (MarketSearchResultItem) object;
            // The context must be an Activity. With a non-null type, startSearch adds no reorder
            // flag, so a new result screen is stacked on the current one.
            searchManager.startSearch((Activity) context, item.getQuery(), item.getType());
        }
    }


}
