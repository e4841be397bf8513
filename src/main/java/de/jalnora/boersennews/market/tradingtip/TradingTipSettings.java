/*
 * Value holder for whether a trading tip subscription is active. TradingTipManager.getSettings
 * builds it and the fragment reads it.
 */
package de.jalnora.boersennews.market.tradingtip;

import java.util.Objects;

public class TradingTipSettings {

	boolean hasSubscription;

	public boolean hasSubscription() {
		return hasSubscription;
	}

	@Override
	public int hashCode() {
		return Objects.hash(hasSubscription);
	}

	public void setSubscription(boolean subscription) {
		this.hasSubscription = subscription;
	}
}
