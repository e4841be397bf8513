/*
 * Loads one instrument's alert settings from the network. Construction stores the id and starts
 * the first fetch at once, and each later update refetches with the caller's loader flags.
 */
package de.jalnora.boersennews.market.alert;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class AlertLiveData extends NetworkLiveData<AlertSettings> implements Updatable {

    int instrumentId;

    public AlertLiveData(int instrumentId){
        this.instrumentId = instrumentId;
        update(null);
    }

    @Override
    public boolean isEmpty() {
        // A null value before the first response counts as not empty; only loaded settings with no
        // quotes do.
        return getValue() != null && getValue().getQuoteList().isEmpty();
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennews.fetchAlertSettings(instrumentId), setResponseBody(), flags);
    }

}
