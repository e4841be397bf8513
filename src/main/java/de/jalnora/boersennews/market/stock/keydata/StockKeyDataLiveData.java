/*
 * Holds the yearly key data of one instrument and loads it from the cacheable API whenever it
 * gains an active observer, or when update is called with loader flags.
 */
package de.jalnora.boersennews.market.stock.keydata;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class StockKeyDataLiveData extends NetworkLiveData<StockKeyData> implements Updatable {
    int instrumentId;

    public StockKeyDataLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    @Override
    protected void onActive() {
        // Becoming active starts a load with null flags, so each time it gets an active observer
        // it loads again.
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchYearlyStockKeyData(instrumentId), setResponseBody(), flags);
    }
}
