/*
 * Opens the stock detail screen by building a tab host fragment from the inherited detailable as
 * the master fragment. It also acts as the full-data listener: a click on a full-data entry opens
 * FullDataActivity, passing the clicked item. The master ad is placed at the stocks ad position.
 */
package de.jalnora.boersennews.market.stock.detail;

import android.content.Intent;

import de.jalnora.boersennews.ad.AdFragment;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.detail.MarketDetailActivity;
import de.jalnora.boersennews.market.fulldata.FullDataActivity;
import de.jalnora.boersennews.market.fulldata.FullDataItem;
import de.jalnora.boersennews.market.fulldata.FullDataListener;
import de.jalnora.boersennews.navigation.Navigator;

public class StockDetailActivity extends MarketDetailActivity implements
		FullDataListener {

	/**
	 * Set to true just before the full-data screen is opened.
	 */
	boolean isFullsize;

	@Override
	public void createMasterFragment() {
		// The super call runs first, and then the stock tab host is registered under the tag
		// "masterFragment".
		super.createMasterFragment();
		StockDetailTabHostFragment masterFragment;
		masterFragment = StockDetailTabHostFragment.newInstance(detailable);
		setMasterFragment(masterFragment, "masterFragment");
	}

	@Override
	public void onFullDataClicked(FullDataItem fullDataItem) {
		isFullsize = true;
		Intent intent = new Intent(this, FullDataActivity.class);
		// The extra key "fullDataItem" is the key under which FullDataActivity receives the
		// clicked item.
		intent.putExtra("fullDataItem", fullDataItem);
		new Navigator().navigateForward(this, intent, false);
	}

	@Override
	protected void showMasterAdFragment() {
		AdManager adManager = new AdManager();
		adManager.showMasterAdFragment(this, AdFragment.POSITION_STOCKS);
	}

}
