/*
 * Holds the top and flop lists for one instrument id and reloads them from the network. Activity
 * changes go to a SmartUpdater, which calls update, with 60 as both its normal and active
 * interval. update requests the cacheable top/flop endpoint and stores the response as the new
 * value.
 */
package de.jalnora.boersennews.market.index.topflop;

import androidx.annotation.NonNull;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class TopFlopLiveData
        extends NetworkLiveData<TopFlop>
        implements Updatable {

    int instrumentId;
    SmartUpdater smartUpdater;

    public TopFlopLiveData(int instrumentId) {
        this.instrumentId = instrumentId;
        // The updater is built around this object and is what calls update.
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);
    }

    @Override
    public boolean isEmpty() {
        // A null value before loading counts as not empty; once loaded, the value is empty only
        // when both lists are null or empty.
        return getValue() != null && getValue().getTopList().isEmpty() && getValue().getFlopList().isEmpty();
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
        // The loader receives the updater's flags unchanged.
        getLoader().loadFromNetwork(
                Api.boersennewsCacheable.fetchTopFlop(instrumentId),
                setResponseBody(),
                flags);
    }

}
