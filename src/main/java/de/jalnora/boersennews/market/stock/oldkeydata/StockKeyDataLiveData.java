/*
 * Network-backed LiveData for one instrument's StockKeyData. Each time it gains active observers,
 * onActive calls update with no flags, which starts a network fetch for the stored instrument id
 * and sets the response body as the value.
 */
package de.jalnora.boersennews.market.stock.oldkeydata;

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
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennews.fetchStockKeyData(instrumentId), setResponseBody(), flags);
    }

}
