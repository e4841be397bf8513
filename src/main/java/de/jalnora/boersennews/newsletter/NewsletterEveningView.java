/*
 * One cell of the evening newsletter list: it inflates the cell layout into itself, fills title,
 * teaser and thumbnail from a NewsletterEveningItem, and on click opens the news detail for that
 * item.
 */
package de.jalnora.boersennews.newsletter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.news.NewsItem;

public class NewsletterEveningView extends FrameLayout {

	NewsletterEveningItem newsletterEveningItem;
	String trackingText;

	public NewsletterEveningView(Context context, NewsletterEveningItem newsletterEveningItem, String trackingText) {
		super(context);
		this.newsletterEveningItem = newsletterEveningItem;
		this.trackingText = trackingText;
		inflateView();
	}

	protected Activity getActivity() {
		// The context must be an Activity or this cast throws.
		return (Activity) getContext();
	}

	protected void inflateView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with attachToRoot true makes the cell's views children of this view, so the
		// findViewById calls in setupView and setClickListener can find them.
		inflater.inflate(R.layout.cell_newsletter_evening, this, true);

		setupView();
		setClickListener();
	}

	protected void setupView() {
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(newsletterEveningItem.getTitle());

		TextView tvTeaser = (TextView) findViewById(R.id.teaser);
		tvTeaser.setText(newsletterEveningItem.getTeaser());

		ImageView imageView = (ImageView) findViewById(R.id.thumbnail);
		// Both branches load into the thumbnail via Picasso; without an image the placeholder
		// itself is shown, and a failing image URL also falls back to it.
		if (newsletterEveningItem.hasImage()) {
			Picasso.with(getContext())
					.load(newsletterEveningItem.getImageUrl())
					.placeholder(R.drawable.news_placeholder)
					.error(R.drawable.news_placeholder)
					.fit()
					.centerCrop()
					.into(imageView);
		} else {
			Picasso.with(getContext())
					.load(R.drawable.news_placeholder)
					.fit()
					.centerCrop()
					.into(imageView);
		}
	}

	protected void setClickListener() {
		findViewById(R.id.news_layout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Create NewsItem that we can pass to the news detail
				NewsItem newsItem = new NewsItem();
				// Only the API link and headline are copied, so the news detail gets just these
				// two fields.
				newsItem.setApiLink(newsletterEveningItem.getApiLink());
				newsItem.setHeadline(newsletterEveningItem.getTitle());
				openNewsDetail(newsItem);
			}
		});
	}

	protected void openNewsDetail(NewsItem newsItem) {
		Navigator navigator = new Navigator();
		navigator.navigateToNewsDetail(getActivity(), newsItem, true, "");
	}
}
