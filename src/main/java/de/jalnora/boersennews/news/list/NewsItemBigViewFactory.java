/*
 * Builds and fills the large news cell. onCreateViewBinder inflates cell_news_big without
 * attaching it to the parent and wraps it in a ViewBinder, which looks up its four child views
 * once in its constructor. Each bind casts the data item to NewsItem and writes the headline,
 * relative time, teaser and thumbnail into those cached views. VIEW_TYPE 3 is the value
 * NewsViewFactory uses to pick this factory.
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
 * View Factory for Big News
 */
public class NewsItemBigViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 3;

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

			String timeSpan = TimeConverter.toRelativeTime(context, newsItem.getTime());
			// With an ad label, the whole date line goes through Html.fromHtml so the &middot;
			// entity renders as a middle dot between the relative time and the disclaimer; without
			// one, the time is set as plain text.
			if (newsItem.hasAdLabel()) {
				String adDisclaimer = " &middot; " + getString(R.string.ad_disclaimer);
				dateView.setText(Html.fromHtml(timeSpan + adDisclaimer));
            }
            else {
				dateView.setText(timeSpan);
			}

			teaserView.setText(Html.fromHtml(newsItem.getTeaser()));

			// fit() waits for thumbnailView's measured size and resizes to it, then centerCrop
			// fills that size and crops the overflow; unlike the small cell, no placeholder or
			// error image is set.
			Picasso.with(getContext()).load(newsItem.getThumbnail()).fit().centerCrop().into(thumbnailView);
		}


		@Override
		public void onItemClick(Context context, Object dataItem, int position) {
			// The superclass handler runs first; the context must implement
			// MarketNewsListListener, or the cast throws ClassCastException.
			super.onItemClick(context, dataItem, position);
			((MarketNewsListListener) context).onNewsItemClicked(dataItem);
		}
	}

	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_news_big, parent, false);
		return new ViewBinder(view);
	}
}
