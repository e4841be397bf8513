/*
 * Holds one derivative's key data, fetched by instrumentId through the loader, which stores the
 * response body as the value. Becoming active starts a fetch.
 */
package de.jalnora.boersennews.market.derivative.keydata;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

/**
 * Live data to hold a {@link DerivativeKeyData} object.
 */
public class DerivativeKeyDataLiveData extends NetworkLiveData<DerivativeKeyData> implements Updatable {
    int instrumentId;

    public DerivativeKeyDataLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    @Override
    public boolean isEmpty() {
        // A null value, meaning nothing is loaded yet, counts as not empty. Only a loaded value
        // whose two lists are both empty counts as empty.
        return getValue() != null && getValue().getKeyDataList().isEmpty() && getValue().getPerformanceDataList().isEmpty();
    }

    @Override
    protected void onActive() {
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchDerivativeKeyData(instrumentId), setResponseBody(), flags);
    }
}
