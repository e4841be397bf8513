/*
 * Serializable pairing of a DiscussionItem with the rating the user picked. stars holds one of the
 * RATING_ codes set by DiscussionRatingManager, not a star count.
 */
package de.jalnora.boersennews.discussion.rating;

import de.jalnora.boersennews.discussion.article.DiscussionItem;

import java.io.Serializable;

public class DiscussionRatingItem implements Serializable {

	/**
	 * Codes that the popup menu entries map to and store in stars.
	 */
	public static final int RATING_USEFUL = 1;
	public static final int RATING_NOT_USEFUL = 2;
	public static final int RATING_SPAM = 3;

	/**
	 * Package-private, so classes in this package can read the fields directly.
	 */
	int stars;
	DiscussionItem discussionItem;

	public DiscussionItem getDiscussionItem() {
		return discussionItem;
	}

	public void setDiscussionItem(DiscussionItem discussionItem) {
		this.discussionItem = discussionItem;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

}
