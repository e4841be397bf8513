/*
 * Hands the fragment the shared feed-settings live data and keeps no state itself.
 */
package de.jalnora.boersennews.feed.settings;

import androidx.lifecycle.ViewModel;

public class FeedSettingsViewModel extends ViewModel {

    public FeedSettingsLiveData getFeedSettingsLiveData() {
        return FeedSettingsLiveData.getInstance();
    }
}
