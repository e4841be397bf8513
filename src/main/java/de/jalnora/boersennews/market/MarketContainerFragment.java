/*
 * Market tab screen that shows a chip bar built by ChipListBuilder and creates the fragment for
 * each chip from its tag. Tags are either MarketCategory.Name constants or the strings "TRENDS",
 * "TRADING_CALENDAR" and "CHIP_AD". The toolbar is titled with the market tab string, and
 * initNavigation also turns on setShowSingleTab.
 */
package de.jalnora.boersennews.market;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.navigation.chip.ChipList;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.chip.ChipAdFragment;
import de.jalnora.boersennews.market.bond.BondListFragment;
import de.jalnora.boersennews.market.calendar.MarketCalendarListFragment;
import de.jalnora.boersennews.market.fund.FundListFragment;
import de.jalnora.boersennews.market.list.MarketListFragment;
import de.jalnora.boersennews.market.overview.MarketOverviewFragment;
import de.jalnora.boersennews.market.trendlist.MarketTrendFragment;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.navigation.chip.ChipContainerFragment;
import de.jalnora.boersennews.navigation.chip.ChipListBuilder;
import de.jalnora.boersennews.navigation.chip.SortableChips;

public class MarketContainerFragment extends ChipContainerFragment implements SortableChips {

    @Override
    public Fragment createFragment(Object tag) {
        // Stays null for a tag that matches none of the branches, so such a chip gets no fragment.
        SerenityFragment fragment = null;
        if (tag instanceof MarketCategory.Name) {
            MarketCategory.Name category = (MarketCategory.Name) tag;
            switch (category) {
                case OVERVIEW: {
                    fragment = new MarketOverviewFragment();
                    break;
                }
                case BOND: {
                    fragment = BondListFragment.newInstance(false);
                    break;
                }
                case FUND: {
                    fragment = FundListFragment.newInstance(false);
                    break;
                }
                // All remaining categories, e.g. GERMANY or CRYPTO_CURRENCY, share the generic
                // list fragment.
                default: {
                    fragment = createMarketList(category);
                    break;
                }
            }
        } else if (tag.equals("TRENDS")) {
            fragment = MarketTrendFragment.newInstance(false);
        } else if (tag.equals("TRADING_CALENDAR")) {
            fragment = MarketCalendarListFragment.newInstance(false);
        } else if (tag.equals("CHIP_AD")) {
            fragment = new ChipAdFragment();
        }
        return fragment;
    }

    protected MarketListFragment createMarketList(MarketCategory.Name category) {
        // The list gets the full getTitle text, not the shorter chip title from getShortTitle.
        return MarketListFragment.newInstance(category, category.getTitle(getContext()), false);
    }

    @Override
    public ChipList getChipList() {
        return ChipListBuilder.get().buildMarket(this);
    }

    @Override
    protected void initNavigation() {
        super.initNavigation();
        setShowSingleTab(true);
    }

    @Override
    protected void initToolbar() {
        ((Toolbar) getView().findViewById(R.id.toolbar)).register(this).setTitle(R.string.tab_market);
    }
}
