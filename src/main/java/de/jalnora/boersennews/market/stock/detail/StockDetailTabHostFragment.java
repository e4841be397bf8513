/*
 * Hosts the stock detail tabs for one detailable item passed through the fragment arguments. init
 * reads the item back and uses its short name as the title, and createPageList builds six pages
 * that all share that same item. The options menu is handled by a MarketProfileMenuManager, which
 * is created when the menu is built and refreshed on each resume.
 */
package de.jalnora.boersennews.market.stock.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.stock.detail.basedata.StockBaseDataFragment;
import de.jalnora.boersennews.market.stock.detail.discussion.StockDiscussionListFragment;
import de.jalnora.boersennews.market.stock.detail.figures.StockFiguresFragment;
import de.jalnora.boersennews.market.stock.detail.news.StockNewsFragment;
import de.jalnora.boersennews.market.stock.detail.profile.StockProfileFragment;
import de.jalnora.boersennews.market.stock.detail.quote.StockQuoteFragment;
import de.jalnora.boersennews.menu.MarketProfileMenuManager;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class StockDetailTabHostFragment extends TabHostFragment {

	/**
	 * Restored from the arguments in init. It must be a MarketItem for the casts in init and
	 * onCreateOptionsMenu to work.
	 */
	Detailable detailable;
	MarketProfileMenuManager menuManager;

	@Override
	public void onResume() {
		super.onResume();
		// menuManager only exists once onCreateOptionsMenu has run, so a resume before menu
		// creation skips the update.
		if (menuManager != null) {
			menuManager.updateMenu(getActionBarActivity());
		}
	}

	public static StockDetailTabHostFragment newInstance(Detailable detailable) {
		StockDetailTabHostFragment fragment = new StockDetailTabHostFragment();
		Bundle args = new Bundle();
		// The key "profilable" must match the key read back in init.
		args.putSerializable("profilable", detailable);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void init() {
		detailable = (Detailable) getArguments().getSerializable("profilable");
		MarketItem marketItem = (MarketItem) detailable;
		setTitle(marketItem.getShortName());
	}

	@Override
	protected PageList createPageList() {
		PageList pageList = new PageList();
		// Tabs appear in insertion order: profile, quotes, news, key figures, base data,
		// discussion. The figures and base data pages get false for their full-size flag, so they
		// show their compact form.
		pageList.add(new Page(StockProfileFragment.newInstance(detailable),
				getString(R.string.profile)));
		pageList.add(new Page(StockQuoteFragment.newInstance(detailable),
				getString(R.string.quotes)));
		pageList.add(new Page(StockNewsFragment.newInstance(detailable),
				getString(R.string.news)));
		pageList.add(new Page(StockFiguresFragment.newInstance(detailable,
				false), getString(R.string.key_figures)));
		pageList.add(new Page(StockBaseDataFragment.newInstance(detailable,
				false), getString(R.string.basedata)));
        pageList.add(new Page(StockDiscussionListFragment.newInstance(detailable),
                getString(R.string.discussion)));
		return pageList;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A new manager is created each time the menu is built, which replaces the one used by
		// onResume and item selection.
		menuManager = new MarketProfileMenuManager((MarketItem) detailable);
		menuManager.onCreateOptionsMenu(menu, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The manager handles the selection first, and only unhandled items reach the default
		// handling. This relies on onCreateOptionsMenu having set menuManager.
		if (menuManager.onOptionsItemSelected(getActionBarActivity(),
				menuItem)) {
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

}
