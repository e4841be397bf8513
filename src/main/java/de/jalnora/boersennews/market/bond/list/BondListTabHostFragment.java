/*
 * Tab host for bonds, titled with the bonds string. Tabs appear in the order the pages are added:
 * overview, state bonds, news, search. Each page wraps a fresh fragment from its newInstance
 * factory.
 */
package de.jalnora.boersennews.market.bond.list;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.bond.list.news.BondListNewsFragment;
import de.jalnora.boersennews.market.bond.list.overview.BondOverviewFragment;
import de.jalnora.boersennews.market.bond.list.state.StateBondFragment;
import de.jalnora.boersennews.market.bond.search.BondSearchFragment;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

/**
 * Tab Host Fragment for all bonds.
 *
 */
public class BondListTabHostFragment extends TabHostFragment {

    public static BondListTabHostFragment newInstance() {
        return new BondListTabHostFragment();
    }

    @Override
    protected void init() {
        super.init();
        // The title is set after the superclass init has run.
        setTitle(getString(R.string.bonds));
    }

    @Override
    protected PageList createPageList() {
        PageList pageList = new PageList();
       
        pageList.add(new Page(BondOverviewFragment.newInstance(), getString(R.string.overview)));
        pageList.add(new Page(StateBondFragment.newInstance(), getString(R.string.statebonds)));
        pageList.add(new Page(BondListNewsFragment.newInstance(), getString(R.string.news)));
        pageList.add(new Page(BondSearchFragment.newInstance(),  getString(R.string.search_tab)));
        return pageList;
    }
}
