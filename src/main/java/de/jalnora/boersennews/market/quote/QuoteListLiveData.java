/*
 * Holds the quote list for one instrument, loaded from the network and refreshed by a SmartUpdater
 * while the LiveData has active observers.
 */
package de.jalnora.boersennews.market.quote;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class QuoteListLiveData extends NetworkLiveData<List<Quote>> implements Updatable {

    int instrumentId;
    SmartUpdater smartUpdater;

    public QuoteListLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
        // The updater drives the update calls, and onActive and onInactive forward to it; both
        // intervals use the same value of 60.
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public int getInstrumentId() {
        return instrumentId;
    }

    /**
     * Reports empty only for a loaded empty list; before the first value arrives it returns false.
     */
    @Override
    public boolean isEmpty() {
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
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchQuoteList(instrumentId), setResponseBody(), flags);
    }

}
