/*
 * Hosts the news tabs. init sets the screen title to the news string after the superclass setup,
 * and createPageList returns the pages, each pairing a newly created fragment with its label.
 */
package de.jalnora.boersennews.news.list;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.news.list.bond.BondNewsFragment;
import de.jalnora.boersennews.news.list.commodity.CommodityNewsFragment;
import de.jalnora.boersennews.news.list.currency.CurrencyNewsFragment;
import de.jalnora.boersennews.news.list.fund.FundNewsFragment;
import de.jalnora.boersennews.news.list.more.MoreNewsFragment;
import de.jalnora.boersennews.news.list.stock.StockNewsFragment;
import de.jalnora.boersennews.news.list.topnews.TopNewsFragment;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class NewsTabHostFragment extends TabHostFragment {

	public static NewsTabHostFragment newInstance() {
		return new NewsTabHostFragment();
	}

	@Override
	protected void init() {
		super.init();
		setTitle(getString(R.string.news));
	}

	@Override
	protected PageList createPageList() {
		// Pages are added in a fixed order, seven in all, from top news to more. Every call
		// creates new fragment instances, so two page lists never share a fragment.
		PageList pages = new PageList();
		pages.add(new Page(TopNewsFragment.newInstance(), getString(R.string.top_news)));
		pages.add(new Page(StockNewsFragment.newInstance(), getString(R.string.stocks)));
		pages.add(new Page(BondNewsFragment.newInstance(), getString(R.string.bonds)));
		pages.add(new Page(CommodityNewsFragment.newInstance(), getString(R.string.commodities)));
		pages.add(new Page(CurrencyNewsFragment.newInstance(), getString(R.string.currencies)));
		pages.add(new Page(FundNewsFragment.newInstance(), getString(R.string.funds)));
		pages.add(new Page(MoreNewsFragment.newInstance(), getString(R.string.more)));

		return pages;
	}
}
