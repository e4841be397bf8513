/*
 * Hands fragments the StateBondListLiveData that LiveDataCache keeps under the key stateBondList;
 * the supplier creates one only when the cache needs it.
 */
package de.jalnora.boersennews.market.statebond;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.LiveDataCache;

public class StateBondListViewModel extends ViewModel {

    StateBondListLiveData stateBondListLiveData =
            LiveDataCache.getInstance()
                    .apply("stateBondList", () -> new StateBondListLiveData());

    public StateBondListLiveData getStateBondListLiveData() {
        return stateBondListLiveData;
    }
}
