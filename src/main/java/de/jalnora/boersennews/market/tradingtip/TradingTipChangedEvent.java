/*
 * Carries no data; posting it on the main bus signals a changed trading tip subscription state.
 */
package de.jalnora.boersennews.market.tradingtip;

public class TradingTipChangedEvent {

	public TradingTipChangedEvent() {
	}
}
