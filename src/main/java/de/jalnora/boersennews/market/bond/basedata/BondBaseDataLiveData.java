/*
 * Loads one instrument's bond base data from the cacheable API and publishes it as LiveData.
 * onActive calls update with no flags, so a fetch starts each time the LiveData becomes active;
 * other callers can call update with loader flags.
 */
package de.jalnora.boersennews.market.bond.basedata;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class BondBaseDataLiveData extends NetworkLiveData<BondBaseData> implements Updatable {

    int instrumentId;

    public BondBaseDataLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    @Override
    protected void onActive() {
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // The instrument id is fixed at construction, so one instance always fetches the same
        // instrument.
        getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchBondBaseData(instrumentId),
                setResponseBody(), flags);
    }
}
