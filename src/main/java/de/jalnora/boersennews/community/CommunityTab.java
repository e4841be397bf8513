/*
 * Tab bar entry at position 3 whose content is a new CommunityContainerFragment made on each
 * instantiateFragment call.
 */
package de.jalnora.boersennews.community;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.tabbar.TabContainer;

public class CommunityTab extends TabContainer {

    @Override
    public Fragment instantiateFragment() {
        return new CommunityContainerFragment();
    }

    @Override
    public int getTabPosition() {
        return 3;
    }
}
