/*
 * Holds hashtag search results for observers. search stores the query and triggers update, which
 * loads that query from the cacheable API and writes the response body into this live data.
 * finishSearch clears both the query and the value. update always reads the stored field, so the
 * query must be set before it runs.
 */
package de.jalnora.boersennews.discussion.hashtag.search;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class HashtagSearchLiveData extends NetworkLiveData<List<Hashtag>> implements Updatable {
    String query;

    public void finishSearch() {
        query = null;
        // Setting null tells observers the result list is gone.
        setValue(null);
    }

    public void search(String query) {
        this.query = query;

        // A search is sent even while a load is running, so the newest query is always loaded.
        update(EnumSet.noneOf(Loader.Flag.class));
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennewsCacheable.searchHashtags(query), setResponseBody(), flags);
    }
}
