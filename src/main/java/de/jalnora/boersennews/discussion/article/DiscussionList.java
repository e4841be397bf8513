package de.jalnora.boersennews.discussion.article;

import de.jalnora.boersennews.news.NewsItem;

import java.util.ArrayList;

/**
 * A list of discussion items that also carries whether the discussed item is blocked.
 */
public class DiscussionList extends ArrayList<DiscussionItem> {

    boolean isDiscussableBlocked;
    /**
     * Never set in this class, so getFirstNewsItem returns null unless it is assigned from
     * elsewhere in the package.
     */
    NewsItem firstNewsItem;

    public void setDiscussableBlocked(boolean isBlocked) {
        isDiscussableBlocked = isBlocked;
    }

    public boolean getDicussableBlocked() {
        return isDiscussableBlocked;
    }

    public NewsItem getFirstNewsItem() {
        return firstNewsItem;
    }

    /**
     * Returns the first NewsItem from a list containing DiscussionItems
     * @return The NewsItem of the first NewsDiscussionItem, or null if there is none.
     */
    public NewsItem getFirstNewsItemFromDiscussionList() {
        if (!isEmpty()) {
            // Skips market items and returns the news of the first news discussion found.
            for (Object discussionItem : this) {
                if (discussionItem instanceof NewsDiscussionItem) {
                    return ((NewsDiscussionItem) discussionItem).getNewsItem();
                }
            }
        }
        return null;
    }
}
