/*
 * Pairs one DiscussionItem with a view type behind the ItemType interface. This lets the mapper
 * keep discussion rows and Plista ads in one typed list.
 */
package de.jalnora.boersennews.market.discussion;

import de.jalnora.boersennews.discussion.article.DiscussionItem;
import de.jalnora.boersennews.market.ItemType;

public class MarketDiscussionType implements ItemType {
    DiscussionItem discussionItem;

    int viewType;

    public MarketDiscussionType(DiscussionItem discussionItem, int viewType) {
        this.discussionItem = discussionItem;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return discussionItem;
    }

    @Override
    public int getViewType() {

        return viewType;
    }
}
