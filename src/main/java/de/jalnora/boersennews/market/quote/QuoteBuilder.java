/*
 * Accumulates a single QuoteList from a parsed quote response: each build call appends a section
 * title read from one sub-object, then that sub-object's rows as one nested list. The order of the
 * build calls sets the order of the sections, and every list sits directly after its title.
 */
package de.jalnora.boersennews.market.quote;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.quote.askbid.AskBidItemBuilder;
import de.jalnora.boersennews.market.quote.exchange.QuoteExchangeItemBuilder;
import de.jalnora.boersennews.section.SectionTitleItem;

import org.json.JSONObject;

public class QuoteBuilder {

    QuoteList quoteList;

    public QuoteList getQuoteList() {
        return quoteList;
    }

    public QuoteBuilder() {
        quoteList = new QuoteList();
    }

    public void buildExchangeList(JSONObject list, MarketItem marketItem) {

        // The "list1" object must exist, since setTitle reads from it directly.
        JSONObject lists = list.optJSONObject("list1");

        setTitle(lists);
        addExchangeList(lists, marketItem);

    }

    public void buildAskAndBidList(JSONObject list, MarketItem marketItem) {

        JSONObject lists = list.optJSONObject("list2");

        setTitle(lists);
        addAskAndBidList(lists, marketItem);
    }

    public void setTitle(JSONObject list) {

        String title = list.optString("title");

        SectionTitleItem item = new SectionTitleItem();
        item.setTitle(title);

        quoteList.add(item);

    }

    public void addExchangeList(JSONObject list, MarketItem marketItem) {
        QuoteExchangeItemBuilder builder = new QuoteExchangeItemBuilder();
        // The whole list becomes one element; QuoteMapper later expands it into rows.
        quoteList.add(builder.buildList(list, marketItem));

    }

    public void addAskAndBidList(JSONObject list, MarketItem marketItem) {
        AskBidItemBuilder builder = new AskBidItemBuilder();
        quoteList.add(builder.buildList(list, marketItem));

    }

}
