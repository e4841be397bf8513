/*
 * Binds one feed to a list row: an image loaded with Picasso, the headline, a formatted time, the
 * category label, and a click that opens the feed. VIEW_TYPE identifies this row type.
 */
package de.jalnora.boersennews.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

public class FeedViewHolder extends RecyclerView.ViewHolder<Feed>
{
	public static final int VIEW_TYPE = 2004;
	
	ImageView imageView;
	TextView headlineView;
	TextView timeView;
	TextView categoryView;
	TimeConverter timeConverter = new TimeConverter();

	public FeedViewHolder(View view, RecyclerView.Adapter adapter)
	{
		super(view, adapter);
		
		imageView = view.findViewById(R.id.image);
		headlineView = view.findViewById(R.id.headline);
		timeView = view.findViewById(R.id.time);
		categoryView = view.findViewById(R.id.category);
	}

	protected void onFeedClick(Feed feed)
	{
		// Hides the keyboard, then opens the feed by id with its rewritten feed URL.
		Keyboard.hide(getFragment());
		Navigator.get().openFeed(getContext(), getTabFragmentManager(), feed.getId(), feed.getUrl(), null);
	}
	
	@Override
	public void bind(Feed feed)
	{
		// Both branches load into the view, so a reused row replaces the previous feed's picture;
		// feeds without an image URL show the news drawable.
		if (feed.getImageUrl() != null)
		{
			Picasso.get()
					.load(feed.getImageUrl())
					.placeholder(R.drawable.news)
					.fit()
					.centerCrop()
					.into(imageView);
		}
		else
		{
			Picasso.get()
					.load(R.drawable.news)
					.fit()
					.centerCrop()
					.into(imageView);
		}
		headlineView.setText(feed.getTitle());
		// The raw time string is parsed into a date-time first, and TimeConverter turns it into
		// the label shown.
		timeView.setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get()
				.dateTime(feed.getTime())));
		// Set on every bind, so a reused row opens the feed it now shows.
		itemView.setOnClickListener(v -> onFeedClick(feed));
		categoryView.setText(feed.getCategoryName(getContext()));
	}
}
