/*
 * Gives the top/flop screen its live data for one instrument id, taken from a shared cache.
 * createWithArguments must run first, because getTopFlopLiveData returns null before that.
 */
package de.jalnora.boersennews.market.index.topflop;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class TopFlopViewModel extends ViewModel implements BundledArguments {

    TopFlopLiveData topFlopLiveData;

    @Override
    public void createWithArguments(@NonNull Bundle arguments) {
        int instrumentId = arguments.getInt("instrumentId");

        // For id 42 the cache key is "topFlop42", which stays apart from the constituent key for
        // the same id.
        topFlopLiveData = LiveDataCache.getInstance().apply("topFlop" + instrumentId, () -> new TopFlopLiveData(instrumentId));
    }

    public TopFlopLiveData getTopFlopLiveData() {
        return topFlopLiveData;
    }
}
