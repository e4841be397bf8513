/*
 * Inflates the small news cell for ranking entries and fills it from the entry's wrapped NewsItem.
 * The headline and teaser are rendered as HTML, and the time is shown relative to now. Picasso
 * loads the thumbnail. A tap passes the NewsItem to the context, which must implement
 * MarketNewsListListener.
 */
package de.jalnora.boersennews.discussion.ranking.news;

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

import serenity.data.conversion.TimeConverter;
import serenity.layout.view.list.RecyclerView;

public class DiscussionNewsRankingViewFactory implements RecyclerView.ViewBinderFactory {

	/**
	 * Marker that DiscussionNewsRankingFragment passes with every item it adds.
	 */
	public static final int ViewType = 55;

	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_news_small, parent, false);
		return new ViewBinder(view);
	}

	// ----------------------------------------------------------

	/**
	 * Creates a cell which represents a news item in the news ranking list.
	 */
	public static class ViewBinder extends RecyclerView.ViewBinder {

		/**
		 * Child views are looked up once in the constructor and reused on every bind of a recycled
		 * cell.
		 */
		public ImageView thumbnailView;
		public TextView titleView;
		public TextView dateView;
		public TextView teaserView;

		public ViewBinder(View itemView) {
			super(itemView);
			thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
			titleView = (TextView) itemView.findViewById(R.id.title);
			teaserView = (TextView) itemView.findViewById(R.id.teaser);
			dateView = (TextView) itemView.findViewById(R.id.date);
		}

		@Override
		public void onBindDataItem(Context context, Object object, int position, int viewType) {
			DiscussionNewsRankingItem newsItem = (DiscussionNewsRankingItem) object;

			titleView.setText(newsItem.getNewsItem().getHeadline());
			// This call overwrites the plain headline set just before, so the HTML-rendered form
			// is what stays visible.
			titleView.setText(Html.fromHtml(newsItem.getNewsItem().getHeadline()));

			// The item's time is turned into a relative phrase via TimeConverter, using the
			// binder's own context.
			String relativeDate = TimeConverter.toRelativeTime(getContext(), newsItem.getNewsItem().getTime());
			dateView.setText(relativeDate);
			teaserView.setText(Html.fromHtml(newsItem.getNewsItem().getTeaser()));

			String thumbnail = newsItem.getNewsItem().getThumbnail();
			// The placeholder shows while loading and also when loading fails. fit() scales the
			// image to the ImageView's measured size, and centerCrop() trims whatever overflows.
			Picasso.with(getContext())
					.load(thumbnail)
					.placeholder(R.drawable.news_placeholder)
					.error(R.drawable.news_placeholder)
					.fit()
					.centerCrop()
					.into(thumbnailView);
		}

		@Override
		public void onItemClick(Context context, Object dataItem, int position) {
			super.onItemClick(context, dataItem, position);
			// The context must implement MarketNewsListListener, or this cast throws
			// ClassCastException.
			DiscussionNewsRankingItem newsItem = (DiscussionNewsRankingItem) dataItem;
			((MarketNewsListListener) context).onNewsItemClicked(newsItem.getNewsItem());
		}
	}
}
