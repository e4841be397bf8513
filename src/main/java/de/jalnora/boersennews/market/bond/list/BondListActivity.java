/*
 * Activity for the bond list: the master pane holds the tabbed bond list, and the master ad is
 * shown at the bonds position.
 */
package de.jalnora.boersennews.market.bond.list;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsActivity;

/**
 * Shows the bond list.
 */
public class BondListActivity extends MarketNewsActivity {

    @Override
    public void createMasterFragment() {
        // The superclass setup runs first; then the bond tab host is set as the master fragment
        // under the tag "masterFragment".
        super.createMasterFragment();
        getMasterDetailManager().setMasterFragment(BondListTabHostFragment.newInstance(), "masterFragment");
    }

    @Override
    protected void showAdFragment() {
        AdManager adManager = new AdManager();
        adManager.showMasterAdFragment(this, AdFragment.POSITION_BONDS);
    }

}
