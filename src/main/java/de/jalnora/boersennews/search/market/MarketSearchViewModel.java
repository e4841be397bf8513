/*
 * Gets the market search live data for the name and query arguments from a shared cache keyed by
 * both, so equal pairs share one instance. createWithArguments must run before the getter, which
 * returns null until then.
 */
package de.jalnora.boersennews.search.market;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class MarketSearchViewModel extends ViewModel implements BundledArguments {

    MarketSearchLiveData marketSearchLiveData;

    @Override
    public void createWithArguments(Bundle bundle) {
        String name = bundle.getString("name");
        String query = bundle.getString("query");

        // Example: name "a" and query "b" give "marketSearch:a:b".
        String uniqueName = "marketSearch" + ":" +
                name + ":" + query;

        marketSearchLiveData =
            LiveDataCache.getInstance().apply(uniqueName,
                () -> new MarketSearchLiveData(name, query));
    }

    public MarketSearchLiveData getMarketSearchLiveData() {
        return marketSearchLiveData;
    }
}
