/*
 * Contract for market items that offer a selectable list of trading venues.
 */
package de.jalnora.boersennews.market.exchange;

public interface Exchangeable {

    MarketExchangeList getMarketExchangeList();

    int getCustomerNotationId();

}
