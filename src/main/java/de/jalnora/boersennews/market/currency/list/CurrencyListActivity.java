/*
 * Hosts the currency list as the master fragment and shows the ad slot reserved for currencies.
 */
package de.jalnora.boersennews.market.currency.list;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsActivity;

/**
 * Activity holding the list of currencies as its master fragment
 */
public class CurrencyListActivity extends MarketNewsActivity {

	@Override
	public void createMasterFragment() {
		// The superclass setup runs first, then the master fragment is set to a new
		// CurrencyListFragment under the tag "masterFragment".
		super.createMasterFragment();
		getMasterDetailManager().setMasterFragment(CurrencyListFragment.newInstance(), "masterFragment");
	}

	@Override
	protected void showAdFragment() {
		new AdManager().showMasterAdFragment(this, AdFragment.POSITION_CURRENCIES);
	}

}
