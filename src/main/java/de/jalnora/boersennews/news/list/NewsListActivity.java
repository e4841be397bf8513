/*
 * Shows the news section. After the superclass's master setup, the news tab host becomes the
 * master fragment under the tag "masterFragment", and each ad request goes through a newly made
 * AdManager.
 */
package de.jalnora.boersennews.news.list;

import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.market.news.MarketNewsActivity;

public class NewsListActivity extends MarketNewsActivity {


	@Override
	public void createMasterFragment() {
		super.createMasterFragment();
		getMasterDetailManager().setMasterFragment(NewsTabHostFragment.newInstance(), "masterFragment");
	}

	@Override
	protected void showAdFragment() {
		AdManager adManager = new AdManager();
		adManager.showMasterAdFragment(this, 7);
	}
}
