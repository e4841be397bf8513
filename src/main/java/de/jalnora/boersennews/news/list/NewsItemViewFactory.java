/*
 * Builds and fills the small news cell the same way as the big one. It inflates cell_news_small,
 * caches the title, date, teaser and thumbnail views in the ViewBinder constructor, and fills them
 * from a NewsItem on each bind. VIEW_TYPE 2 selects this factory in NewsViewFactory.
 */
package de.jalnora.boersennews.news.list;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.news.NewsItem;

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

/**
 * View Factory for Small News
 */
public class NewsItemViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 2;

    public static class ViewBinder extends RecyclerView.ViewBinder {

        public TextView titleView;
        public TextView dateView;
        public TextView teaserView;
        public ImageView thumbnailView;

        public ViewBinder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            dateView = (TextView) view.findViewById(R.id.date);
            teaserView = (TextView) view.findViewById(R.id.teaser);
            thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int position, int viewType) {
            NewsItem newsItem = (NewsItem) dataItem;

            titleView.setText(Html.fromHtml(newsItem.getHeadline()));

            // The date here is always plain text with no ad-label branch, and the context comes
            // from getContext() rather than the bind parameter.
            String timeSpan = TimeConverter.toRelativeTime(getContext(), newsItem.getTime());
            dateView.setText(timeSpan);

            teaserView.setText(Html.fromHtml(newsItem.getTeaser()));

            String imageUrl = newsItem.getThumbnail();
            // The news_placeholder drawable shows while the image loads and stays if loading
            // fails; fit() and centerCrop() size the bitmap to the measured view and crop what
            // overflows.
            Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.news_placeholder).error(R.drawable.news_placeholder).fit().centerCrop().into(thumbnailView);
        }

        @Override
        public void onItemClick(Context context, Object dataItem, int position) {
            // The superclass handler runs before the click is handed on; a context that is not a
            // MarketNewsListListener makes the cast throw ClassCastException.
            super.onItemClick(context, dataItem, position);
            ((MarketNewsListListener) context).onNewsItemClicked(dataItem);
        }
    }

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_news_small, parent, false);
        return new ViewBinder(view);
    }
}
