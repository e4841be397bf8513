/*
 * Hosts six tabs for one derivative. newInstance stores the Detailable in the arguments under
 * DerivativeItem.BUNDLE_KEY_PROFILABLE. loadArguments reads it back into a field, init sets the
 * title from it, and createPageList hands it to every page fragment. The options menu is run by a
 * MarketProfileMenuManager created in onCreateOptionsMenu. The casts in init and
 * onCreateOptionsMenu require the Detailable to also be a MarketItem.
 */
package de.jalnora.boersennews.market.derivative.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.derivative.detail.basedata.DerivativeBaseDataFragment;
import de.jalnora.boersennews.market.derivative.detail.discussion.DerivativeDiscussionListFragment;
import de.jalnora.boersennews.market.derivative.detail.figures.DerivativeFiguresFragment;
import de.jalnora.boersennews.market.derivative.detail.news.DerivativeNewsFragment;
import de.jalnora.boersennews.market.derivative.detail.profile.DerivativeProfileFragment;
import de.jalnora.boersennews.market.derivative.detail.quote.DerivativeQuoteFragment;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.menu.MarketProfileMenuManager;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class DerivativeDetailTabHostFragment extends TabHostFragment {

	MarketProfileMenuManager menuManager;
	Detailable detailable;
	
	@Override
	public void onResume() {
		super.onResume();
		// menuManager is only assigned in onCreateOptionsMenu, so it stays null until that has
		// run.
		if(menuManager != null){
			menuManager.updateMenu(getActionBarActivity());
		}
	}	

	public static DerivativeDetailTabHostFragment newInstance(Detailable detailable) {
		DerivativeDetailTabHostFragment instance = new DerivativeDetailTabHostFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DerivativeItem.BUNDLE_KEY_PROFILABLE, detailable);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	protected void loadArguments() {
		super.loadArguments();
		detailable = (Detailable) getArguments().getSerializable(DerivativeItem.BUNDLE_KEY_PROFILABLE);
	}

	@Override
	protected void init() {
		super.init();
		// The cast throws if the detailable is not also a MarketItem.
		setTitle(((MarketItem)detailable).getShortName());
	}
	
	

	@Override
	protected PageList createPageList() {
		// The order of the adds sets the tab order, from profile to discussion.
		PageList list = new PageList();
		list.add(new Page(DerivativeProfileFragment.newInstance(detailable), getString(R.string.profile)));
		list.add(new Page(DerivativeNewsFragment.newInstance(detailable), getString(R.string.news)));
		list.add(new Page(DerivativeQuoteFragment.newInstance(detailable), getString(R.string.quotes)));
		list.add(new Page(DerivativeFiguresFragment.newInstance(detailable), getString(R.string.figures)));
		list.add(new Page(DerivativeBaseDataFragment.newInstance(detailable), getString(R.string.basedata)));
		list.add(new Page(DerivativeDiscussionListFragment.newInstance(detailable), getString(R.string.discussion)));
		return list;
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A new manager replaces the previous one each time the menu is created, so onResume
		// updates the latest one.
		menuManager = new MarketProfileMenuManager((MarketItem) detailable);
		
		menuManager.onCreateOptionsMenu(menu, this);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu manager gets the first chance to handle the item; anything it does not claim
		// falls through to the superclass.
		if(menuManager.onOptionsItemSelected(getActionBarActivity(), item)){
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}

}
