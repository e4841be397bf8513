/*
 * Flattens a QuoteList into ItemType entries that pair each row or title with its view type, in
 * list order. The constructor does all the work, and getItemTypes then returns the finished list.
 */
package de.jalnora.boersennews.market.quote;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.quote.askbid.AskBidItem;
import de.jalnora.boersennews.market.quote.askbid.AskBidList;
import de.jalnora.boersennews.market.quote.askbid.AskBidType;
import de.jalnora.boersennews.market.quote.askbid.AskBidViewFactory;
import de.jalnora.boersennews.market.quote.exchange.QuoteExchangeItem;
import de.jalnora.boersennews.market.quote.exchange.QuoteExchangeList;
import de.jalnora.boersennews.market.quote.exchange.QuoteExchangeType;
import de.jalnora.boersennews.market.quote.exchange.QuoteExchangeViewFactory;
import de.jalnora.boersennews.section.SectionTitleItem;
import de.jalnora.boersennews.section.SectionTitleType;
import de.jalnora.boersennews.section.SectionTitleViewFactory;

import java.util.ArrayList;

public class QuoteMapper {
    /**
     * Filled once by the constructor and returned without copying.
     */
    ArrayList<ItemType> itemTypes;

    public ArrayList<ItemType> getItemTypes() {
        return itemTypes;
    }

    public QuoteMapper(QuoteList quoteList) {

        itemTypes = new ArrayList<ItemType>();
        // Nested lists expand to one entry per row and titles give one entry each; anything else,
        // including null slots left by blanked titles, is skipped. Example: [title A, ask/bid list
        // of two rows, null, empty exchange list] yields title A followed by two ask/bid entries.
        for (Object object : quoteList) {
            if (object instanceof QuoteExchangeList) {
                addExchangeMarketType((QuoteExchangeList) object);
            } else if (object instanceof AskBidList) {
                addAskAndBidType((AskBidList) object);
            } else if (object instanceof SectionTitleItem) {
                addTitle((SectionTitleItem) object);
            }
        }

    }

    /**
     * An empty list adds nothing.
     */
    public void addExchangeMarketType(QuoteExchangeList quoteExchangeList) {
        for (QuoteExchangeItem quoteExchangeItem : quoteExchangeList) {
            itemTypes.add(new QuoteExchangeType(quoteExchangeItem, QuoteExchangeViewFactory.VIEW_TYPE));
        }

    }

    public void addAskAndBidType(AskBidList askBidList) {
        for (AskBidItem askBidItem : askBidList) {
            itemTypes.add(new AskBidType(askBidItem, AskBidViewFactory.VIEW_TYPE));
        }
    }

    /**
     * These view type tags must match what QuoteAdapter dispatches on.
     */
    public void addTitle(SectionTitleItem titleItem) {
        itemTypes.add(new SectionTitleType(titleItem, SectionTitleViewFactory.VIEW_TYPE));
    }

}
