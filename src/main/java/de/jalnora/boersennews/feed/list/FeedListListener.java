/*
 * Callbacks from the feed list to its host: item clicks and newly loaded lists.
 */
package de.jalnora.boersennews.feed.list;

import de.jalnora.boersennews.feed.FeedItem;

public interface FeedListListener {
    void onFeedItemClicked(FeedItem feedItem);
    void onNewFeedList(FeedList list);
}
