/*
 * A list of discussion items that also carries the blocked flag and the optional ad item parsed
 * from the same response. The builder fills it from JSON, and the fragment reads the flag and the
 * ad item while adding rows to the adapter.
 */
package de.jalnora.boersennews.market.discussion;

import de.jalnora.boersennews.ad.simple.SimpleAdItem;

import java.util.ArrayList;

public class MarketDiscussionList extends ArrayList<MarketDiscussionItem> {
    boolean isDiscussionBlocked;

    SimpleAdItem discussionAdItem;

    public boolean isDiscussionBlocked() {
        return isDiscussionBlocked;
    }

    public void setIsDiscussionBlocked(boolean isDiscussionBlocked) {
        this.isDiscussionBlocked = isDiscussionBlocked;
    }

    /**
     * Walks the whole list and keeps the id of the last MarketDiscussionItem it meets, skipping
     * other objects. For example, [item id 5, other, item id 9] gives 9. An empty list, or one
     * with no matching items, gives 0.
     */
    protected int getLastId(ArrayList list) {
        int lastId = 0;

        for (Object object : list) {
            if (object instanceof MarketDiscussionItem) {
                lastId = ((MarketDiscussionItem) object).getId();
            }
        }
        return lastId;
    }

    public SimpleAdItem getDiscussionAdItem() {
        return discussionAdItem;
    }

    public void setDiscussionAdItem(SimpleAdItem discussionAdItem) {
        this.discussionAdItem = discussionAdItem;
    }
}
