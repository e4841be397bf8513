/*
 * Gives the constituent screen its live data for one instrument id, taken from a shared cache
 * keyed by that id. createWithArguments must run before getConstituentLiveData, which returns null
 * until then.
 */
package de.jalnora.boersennews.market.index.constituent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class ConstituentViewModel extends ViewModel implements BundledArguments {

    ConstituentLiveData constituentLiveData;

    @Override
    public void createWithArguments(@NonNull Bundle arguments) {
        int instrumentId = arguments.getInt("instrumentId");

        // For id 42 the cache key is "constituent42", which keeps it apart from the "topFlop42"
        // key the top/flop screen uses for the same id.
        constituentLiveData = LiveDataCache.getInstance().apply("constituent" + instrumentId, () -> new ConstituentLiveData(instrumentId));
    }

    public ConstituentLiveData getConstituentLiveData() {
        return constituentLiveData;
    }
}
