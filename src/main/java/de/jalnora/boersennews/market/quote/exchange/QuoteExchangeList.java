package de.jalnora.boersennews.market.quote.exchange;

import java.util.ArrayList;

/**
 * List of Quote Exchange items.
 *
 */
public class QuoteExchangeList extends ArrayList<QuoteExchangeItem> {

}
