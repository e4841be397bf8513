/*
 * Revokes an order on the server through its own NetworkLoader. When the response status is
 * success, it posts a PortfolioOrderRevokedEvent on the main bus so lists can drop the order, then
 * runs the optional callback.
 */
package de.jalnora.boersennews.market.portfolio.order;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class PortfolioOrderManager {

	/**
	 * Each manager has its own loader, so callers can attach load handling, such as a progress
	 * dialog, before calling revokeOrder.
	 */
	NetworkLoader loader = new NetworkLoader();

	public NetworkLoader getLoader() {
		return loader;
	}

	protected void onOrderDeleted(PortfolioOrder order, ApiResponse response, Success success) {
		// On a failure status, no event is posted and the callback is not run.
		if (response.getStatus().isSuccess()) {
			EventSystem.getMainBus().post(PortfolioOrderRevokedEvent.with(order));

			if (success != null) {
				success.onSuccess();
			}
		}
	}

	public void revokeOrder(PortfolioOrder order, Success success) {
		getLoader()
				.loadFromNetwork(
						Api
								.boersennews
								.deletePortfolioOrder(order.getId()),
						loader.onSuccess(response -> onOrderDeleted(order, response, success)),
						EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
				);
	}
}
