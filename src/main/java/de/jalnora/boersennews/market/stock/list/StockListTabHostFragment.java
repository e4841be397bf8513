/*
 * Holds the stock list screen as three tabs with the title "stocks": German, European and world
 * stock lists. The base class calls init and createPageList; this class only sets the title and
 * supplies the pages.
 */
package de.jalnora.boersennews.market.stock.list;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.stock.list.europe.EuropeanStockListFragment;
import de.jalnora.boersennews.market.stock.list.germany.GermanStockListFragment;
import de.jalnora.boersennews.market.stock.list.world.WorldStockListFragment;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class StockListTabHostFragment extends TabHostFragment {

    public static StockListTabHostFragment newInstance() {
        return new StockListTabHostFragment();
    }
    
    @Override
    protected void init() {
        // The base initialisation runs first, then the title is set.
        super.init();
        setTitle(getString(R.string.stocks));
    }    
    
    @Override
    protected PageList createPageList() {
        PageList pageList = new PageList();
        // Tab order follows insertion order: Germany, Europe, world.
        pageList.add(new Page(GermanStockListFragment.newInstance(), getString(R.string.germany)));
        pageList.add(new Page(EuropeanStockListFragment.newInstance(), getString(R.string.europe)));
        pageList.add(new Page(WorldStockListFragment.newInstance(), getString(R.string.world)));
        return pageList;
    }
}
