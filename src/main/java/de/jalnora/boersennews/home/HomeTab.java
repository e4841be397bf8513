/*
 * Supplies the first tab of the tab bar, at position 0, whose content is a new
 * HomeContainerFragment.
 */
package de.jalnora.boersennews.home;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class HomeTab extends TabContainer {

    @Override
    public Fragment instantiateFragment() {
        return new HomeContainerFragment();
    }

    @Override
    public int getTabPosition() {
        return 0;
    }

}
