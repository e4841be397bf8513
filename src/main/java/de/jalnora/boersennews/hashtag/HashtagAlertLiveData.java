/*
 * Live data for the alert list that fetches it over the network each time it becomes active and on
 * explicit update requests, passing any loader flags through.
 */
package de.jalnora.boersennews.hashtag;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class HashtagAlertLiveData extends NetworkLiveData<List<HashtagAlert>> implements Updatable {

    /**
     * Reported as never empty, whatever the loaded list holds.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    public void needsUpdate(EnumSet<Loader.Flag> flags) {
        update(flags);
    }

    @Override
    protected void onActive() {
        update(null);
    }

    @Override
    protected void onInactive() {
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennews.fetchHashtagAlertList(), setResponseBody(), flags);
    }
}
