/*
 * Carries a revoked order on the main event bus from PortfolioOrderManager to
 * PortfolioOrderLiveData, which removes it from its list.
 */
package de.jalnora.boersennews.market.portfolio.order;

public class PortfolioOrderRevokedEvent {

	PortfolioOrder order;

	public PortfolioOrderRevokedEvent(PortfolioOrder order) {
		this.order = order;
	}

	public static PortfolioOrderRevokedEvent with(PortfolioOrder order) {
		return new PortfolioOrderRevokedEvent(order);
	}

	public PortfolioOrder getOrder() {
		return order;
	}

	public void setOrder(PortfolioOrder order) {
		this.order = order;
	}
}
