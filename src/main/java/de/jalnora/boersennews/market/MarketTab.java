/*
 * Tab container at position 1 of the tab bar whose content is a new MarketContainerFragment.
 */
package de.jalnora.boersennews.market;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class MarketTab extends TabContainer {

    @Override
    public int getTabPosition() {
        return 1;
    }

    @Override
    public Fragment instantiateFragment() {
        return new MarketContainerFragment();
    }
}
