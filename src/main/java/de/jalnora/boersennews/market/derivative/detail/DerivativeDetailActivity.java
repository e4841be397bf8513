/*
 * A detail screen for a derivative: after the base setup, it installs a tab host fragment built
 * from the inherited detailable.
 */
package de.jalnora.boersennews.market.derivative.detail;

import de.jalnora.boersennews.market.detail.MarketDetailActivity;

public class DerivativeDetailActivity extends MarketDetailActivity {

	@Override
	public void createMasterFragment() {
		super.createMasterFragment();
		setMasterFragment(DerivativeDetailTabHostFragment.newInstance(detailable), "masterFragment");
	}
	
	
	
}
