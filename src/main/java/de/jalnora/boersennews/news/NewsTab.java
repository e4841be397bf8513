/*
 * Defines the news tab, which shows a new NewsContainerFragment and reports fixed position 2 in
 * the tab bar.
 */
package de.jalnora.boersennews.news;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class NewsTab extends TabContainer {

    @Override
    public Fragment instantiateFragment () {
        return new NewsContainerFragment();
    }

    @Override
    public int getTabPosition() {
      return 2;
    }

}
