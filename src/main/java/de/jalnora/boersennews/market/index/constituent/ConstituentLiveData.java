/*
 * Holds the constituent list for one instrument id and reloads it from the network. Activity
 * changes are forwarded to a SmartUpdater, which calls update while observers are present, with 60
 * as both its normal and active interval. update requests the cacheable constituent endpoint and
 * stores the response body as the new value.
 */
package de.jalnora.boersennews.market.index.constituent;

import androidx.annotation.NonNull;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class ConstituentLiveData
        extends NetworkLiveData<List<Instrument>>
        implements Updatable {

    int instrumentId;
    SmartUpdater smartUpdater;

    public ConstituentLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
        // The updater is built around this object, so it is what calls update.
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    @Override
    public boolean isEmpty() {
        // A null value before the first load counts as not empty, so empty-state handling waits
        // until a list has actually arrived.
        return getValue() != null && getValue().isEmpty();
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    @Override
    public void update(@NonNull EnumSet<Loader.Flag> flags) {
        // The flags from the updater are passed to the loader unchanged.
        getLoader().loadFromNetwork(
                Api.boersennewsCacheable.fetchConstituent(instrumentId),
                setResponseBody(),
                flags);
    }

}
