/*
 * Builds a typed list that interleaves discussion items with at most one Plista ad at a 1-based
 * position, for callers that read getItemTypes.
 */
package de.jalnora.boersennews.market.discussion;

import de.jalnora.boersennews.ad.plista.PlistaItem;
import de.jalnora.boersennews.ad.plista.PlistaType;
import de.jalnora.boersennews.ad.plista.list.PlistaViewFactory;
import de.jalnora.boersennews.discussion.article.DiscussionItem;
import de.jalnora.boersennews.market.ItemType;

import java.util.ArrayList;

public class MarketDiscussionViewTypeMapper {
    ArrayList<ItemType> itemTypes = new ArrayList<>();

    public MarketDiscussionViewTypeMapper(ArrayList<DiscussionItem> discussionItems, PlistaItem plistaItem, int plistaPosition) {
        // A null or empty input leaves the list empty, with no ad even if a position was given.
        if (discussionItems == null || discussionItems.isEmpty()) {
            return;
        }

        // Positions count from 1, and the ad goes before the item at that position. With 3 items
        // and plistaPosition 2 the order is discussion, Plista, discussion, discussion. A position
        // below 1 or above the item count adds no ad, so 4 with 3 items is never reached.
        int position = 1;

        // Mix the discussion items with the plista item
        for (Object object : discussionItems) {
            if (position == plistaPosition) {
                itemTypes.add(new PlistaType(plistaItem, PlistaViewFactory.VIEW_TYPE));
            }
            itemTypes.add(new MarketDiscussionType((DiscussionItem) object, MarketDiscussionViewFactory.VIEW_TYPE));

            position++;
        }
    }
    public ArrayList<ItemType> getItemTypes() {
        return itemTypes;
    }
}
