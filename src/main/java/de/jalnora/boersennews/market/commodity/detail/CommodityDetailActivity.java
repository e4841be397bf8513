/*
 * Detail screen for a commodity: it puts a tabbed CommodityDetailTabHostFragment, built from the
 * inherited detailable, into the master slot and shows the ad for the commodities position.
 */
package de.jalnora.boersennews.market.commodity.detail;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.detail.MarketDetailActivity;

public class CommodityDetailActivity extends MarketDetailActivity {

    @Override
    public void createMasterFragment() {
        super.createMasterFragment();
        setMasterFragment(CommodityDetailTabHostFragment.newInstance(detailable), "masterFragment");
    }

    @Override
    protected void showMasterAdFragment() {
        AdManager adm = new AdManager();
        adm.showMasterAdFragment(this, AdFragment.POSITION_COMMODITIES);
    }
}
