/*
 * Holds the live data for one community search. It is keyed by name and query, so fragments opened
 * with the same pair share one instance from LiveDataCache instead of starting a new search.
 */
package de.jalnora.boersennews.search.community;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class CommunitySearchViewModel extends ViewModel implements BundledArguments {

    CommunitySearchLiveData communitySearchLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        String name = arguments.getString("name");
        String query = arguments.getString("query");
        communitySearchLiveData = LiveDataCache.getInstance().apply(
                "communitySearch:" + name + ":" + query,
                () -> new CommunitySearchLiveData(name, query)
        );
    }

    public CommunitySearchLiveData getCommunitySearchLiveData() {
        return communitySearchLiveData;
    }
}
