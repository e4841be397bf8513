/*
 * Hands the screen the shared community overview singleton, so all screens observe one instance.
 */
package de.jalnora.boersennews.community.overview;

import androidx.lifecycle.ViewModel;

public class CommunityOverviewViewModel extends ViewModel {
    public CommunityOverviewLiveData getCommunityOverviewLiveData() {
        return CommunityOverviewLiveData.getInstance();
    }
}
