/*
 * Hosts the fund list as master fragment and shows the ad slot reserved for funds.
 */
package de.jalnora.boersennews.market.fund.list;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsActivity;

public class FundListActivity extends MarketNewsActivity {

    @Override
    public void createMasterFragment() {
        // The superclass setup runs first; the fund list is then registered under the tag
        // "masterFragment".
        super.createMasterFragment();

        FundListFragment masterFragment = FundListFragment.newInstance();

        getMasterDetailManager().setMasterFragment(masterFragment, "masterFragment");
    }

	@Override
	protected void showAdFragment() {
		AdManager adManager = new AdManager();
		adManager.showMasterAdFragment(FundListActivity.this, AdFragment.POSITION_FUNDS);
	}
}
