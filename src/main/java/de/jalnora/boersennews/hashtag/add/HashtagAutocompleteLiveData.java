package de.jalnora.boersennews.hashtag.add;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

/**
 * The live data to hold and get a result for a hashtag search for the screen
 * to add a new hashtag alert
 */
public class HashtagAutocompleteLiveData extends NetworkLiveData<List<Hashtag>> implements Updatable {

    String query;

    /**
     * A null value tells observers that the search is over, as opposed to an empty result list.
     */
    public void finishSearch() {
        query = null;
        setValue(null);
    }

    /**
     * A keystroke made while a request is in flight replaces that request, so the newest query is
     * always loaded.
     */
    public void search(String query) {
        this.query = query;
        update(EnumSet.noneOf(Loader.Flag.class));
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Reads the current query field, so an update always searches for the most recently stored
        // text.
        getLoader().loadFromNetwork(Api.boersennewsCacheable.searchHashtagsForAlert(query), setResponseBody(), flags);
    }
}
