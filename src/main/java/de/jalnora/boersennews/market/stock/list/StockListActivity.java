/*
 * The stock list screen: the inherited news activity layout with the stock tab host as master
 * fragment and an advert placed at the stocks position.
 */
package de.jalnora.boersennews.market.stock.list;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsActivity;

public class StockListActivity extends MarketNewsActivity {

    @Override
    public void createMasterFragment() {
        super.createMasterFragment();
        // Runs after the base setup and registers the tab host under the "masterFragment" tag.
        getMasterDetailManager().setMasterFragment(StockListTabHostFragment.newInstance(), "masterFragment");
    }
    
    @Override
    protected void showAdFragment() {
        new AdManager().showMasterAdFragment(this, AdFragment.POSITION_STOCKS);
    }
}
