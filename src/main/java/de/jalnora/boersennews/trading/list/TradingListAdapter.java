/*
 * Shows each trading item as a cell with headline, relative date and HTML teaser, and forwards
 * clicks to the hosting context as a TradingListListener. ViewBinder looks up the three text views
 * once per inflated cell, so each later bind only sets text.
 */
package de.jalnora.boersennews.trading.list;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.trading.TradingItem;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class TradingListAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.cell_trading, parent, false);
        // Each inflated cell gets its own binder, which holds the view references for reuse.
        return new ViewBinder(view);
    }

    static class ViewBinder extends RecyclerView.ViewBinder {

        public TextView headlineView;
        public TextView dateView;
        public TextView teaserView;

        public ViewBinder(View itemView) {
            super(itemView);
            this.headlineView = (TextView) itemView.findViewById(R.id.headline);
            this.dateView = (TextView) itemView.findViewById(R.id.date);
            this.teaserView = (TextView) itemView.findViewById(R.id.teaser);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int position, int dataItemsSize) {
            // Data items must be TradingItem; any other type fails at this cast.
            TradingItem tradingItem = (TradingItem) dataItem;
            this.headlineView.setText(tradingItem.getHeadline());

            String relativeTime = TimeConverter.toRelativeTime(getContext(), tradingItem.getTime());
            this.dateView.setText(relativeTime);

            setTeaserView(tradingItem);
        }

        protected void setTeaserView(TradingItem tradingItem) {
            // The teaser is HTML and is rendered as styled text; it sits in its own protected
            // method so subclasses can change it.
            this.teaserView.setText(Html.fromHtml(tradingItem.getTeaser()));
        }

        @Override
        public void onItemClick(Context context, Object dataItem, int position) {
            super.onItemClick(context, dataItem, position);
            TradingItem tradingItem = (TradingItem) dataItem;
            // The click context must implement TradingListListener, as TradingListActivity does;
            // otherwise this cast throws ClassCastException.
            TradingListListener listener = (TradingListListener) context;
            listener.onTradingItemClicked(tradingItem);
        }
    }
}
