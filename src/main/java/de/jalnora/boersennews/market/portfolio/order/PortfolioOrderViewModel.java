/*
 * Gives the fragment a PortfolioOrderLiveData for the user id in its arguments. The live data
 * comes from LiveDataCache under "portfolioOrderList" plus the id (for example
 * "portfolioOrderList42"), with a supplier that builds a new one for that user.
 */
package de.jalnora.boersennews.market.portfolio.order;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class PortfolioOrderViewModel
		extends ViewModel
		implements BundledArguments {

	PortfolioOrderLiveData portfolioOrderLiveData;

	@Override
	public void createWithArguments(Bundle arguments) {
		int userId = arguments.getInt("userId");

		portfolioOrderLiveData = LiveDataCache.getInstance().apply(
				"portfolioOrderList" + userId,
				() -> new PortfolioOrderLiveData(userId)
		);
	}

	public PortfolioOrderLiveData getPortfolioOrderLiveData() {
		return portfolioOrderLiveData;
	}
}
