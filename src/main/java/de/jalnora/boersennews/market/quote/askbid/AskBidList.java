/*
 * Ask/bid rows of one section; when empty, its title is hidden.
 */
package de.jalnora.boersennews.market.quote.askbid;

import java.util.ArrayList;

public class AskBidList extends ArrayList<AskBidItem> {}
