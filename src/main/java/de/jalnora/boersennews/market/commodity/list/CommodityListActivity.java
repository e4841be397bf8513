/*
 * Commodity list screen: after the base setup it places a CommodityListFragment as the master
 * fragment under the tag "masterFragment". Its master ad is shown at the commodities ad position.
 */
package de.jalnora.boersennews.market.commodity.list;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsActivity;

public class CommodityListActivity extends MarketNewsActivity {

    @Override
    public void createMasterFragment() {
        super.createMasterFragment();
        CommodityListFragment masterFragment = CommodityListFragment.newInstance();
		getMasterDetailManager().setMasterFragment(masterFragment, "masterFragment");
    }

    @Override
    protected void showAdFragment() {
    	AdManager adManager = new AdManager();
		adManager.showMasterAdFragment(this, AdFragment.POSITION_COMMODITIES); 
    }
}
