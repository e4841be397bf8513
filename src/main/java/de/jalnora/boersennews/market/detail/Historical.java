package de.jalnora.boersennews.market.detail;

import de.jalnora.boersennews.market.MarketItem;

/**
 * Implemented by an entity which has historical quotes (i.e. opening quotes,
 * higher and lower values, etc.)
 */
public interface Historical extends MarketItem {

	/**
	 * Gets the highest quote of this day.
	 * 
	 * @return The highest quote of the day.
	 */
	public Double getHighest1d();

	/**
	 * Gets the lowest quote of this day.
	 * 
	 * @return The lowest quote of the day.
	 */
	public Double getLowest1d();

	/**
	 * Gets the highest quote of this year.
	 */
	public Double getHighest1y();

	/**
	 * Gets the lowest quote of the lowest values of this year.
	 * 
	 * @return The lowest quote in a year.
	 */
	public Double getLowest1y();

	/**
	 * Gets the quote of opening value on this day.
	 * 
	 * @return The open quote.
	 */
	public Double getOpenQuote();

	/**
	 * Gets the quote of value on the previous day.
	 * 
	 * @return The previous quote.
	 */
	public Double getPrevQuote();
}
