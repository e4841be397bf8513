/*
 * Network-backed live data holding one instrument's derivative base data. It loads when it gains
 * an active observer and again on each update call, passing the response body to the value setter.
 */
package de.jalnora.boersennews.market.derivative.basedata;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class DerivativeBaseDataLiveData extends NetworkLiveData<DerivativeBaseData> implements Updatable {

    int instrumentId;

    public DerivativeBaseDataLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty only when a value has loaded with no name, no description and no key
        // values; a null value (nothing loaded) is not empty.
        return getValue() != null &&
                !getValue().hasName() &&
                !getValue().hasDescription() &&
                getValue().getKeyValueList().isEmpty();
    }

    @Override
    protected void onActive() {
        // Loads again, with no flags, each time the live data becomes active.
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(
                Api.boersennewsCacheable.fetchDerivativeBaseData(instrumentId),
                setResponseBody(),
                flags
        );
    }
}
