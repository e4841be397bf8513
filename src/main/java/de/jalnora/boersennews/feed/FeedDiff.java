/*
 * Matches feeds in a list diff by id, and treats them as unchanged when a hash of image URL,
 * title, time and category matches; url is not compared.
 */
package de.jalnora.boersennews.feed;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class FeedDiff extends RecyclerView.Diff<Feed>
{
	@Override
	public boolean areItemsTheSame(Feed feed1, Feed feed2)
	{
		return feed1.getId() == feed2.getId();
	}
	
	@Override
	public boolean areContentsTheSame(Feed feed1, Feed feed2)
	{
		return getHash(feed1) == getHash(feed2);
	}
	
	protected int getHash(Feed feed)
	{
		return Objects.hash(feed.getImageUrl(), feed.getTitle(), feed.getTime(), feed.getCategory());
	}
}
