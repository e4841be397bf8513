package de.jalnora.boersennews.market.detail.profile;

/**
 * Interface for elements in the MarketDetail profile area.
 * Can be base information like name, description and quote data, or a chart area or historical stock data.
 *
 */
public interface MarketProfileView {

	/**
	 * Fill the view with its data.
	 */
	public abstract void updateView();

}
