/*
 * Network-backed live data for one instrument's base data: whenever it becomes active it starts a
 * load of that instrument's record through the cacheable API and lets the loader deliver the
 * response body as its value.
 */
package de.jalnora.boersennews.market.stock.basedata;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class StockBaseDataLiveData extends NetworkLiveData<StockBaseData> implements Updatable {

    int instrumentId;

    public StockBaseDataLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
    }

    @Override
    protected void onActive() {
        // LiveData calls onActive each time the number of active observers goes from zero to one,
        // so returning to the screen triggers a fresh load; null means no loader flags.
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // update is also the Updatable entry point, so outside refreshes pass their loader flags
        // through to the same fetch.
        getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchStockBaseData(instrumentId), setResponseBody(),
                flags);
    }
}
