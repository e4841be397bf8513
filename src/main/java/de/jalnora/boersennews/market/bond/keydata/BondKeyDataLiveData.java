/*
 * Loads one instrument's bond key data from the cacheable API and exposes it as LiveData. onActive
 * calls update with no flags, so a fetch starts whenever the LiveData becomes active; update can
 * also be called with loader flags.
 */
package de.jalnora.boersennews.market.bond.keydata;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class BondKeyDataLiveData extends NetworkLiveData<BondKeyData> implements Updatable {

    int instrumentId;

    public BondKeyDataLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    @Override
    protected void onActive() {
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // The instrument id fixed at construction decides which key data is fetched.
        getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchBondKeyData(instrumentId),
                setResponseBody(), flags);
    }

}
