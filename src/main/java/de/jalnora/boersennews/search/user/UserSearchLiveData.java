/*
 * Keeps user search results as network-backed live data, shared through a lazily built singleton.
 * search stores a new query and asks update for a user-triggered load. update calls the search API
 * only once the query has at least two characters, and requests at most fifty users. Observer
 * activity is passed on to a SmartUpdater built around this object.
 */
package de.jalnora.boersennews.search.user;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.user.User;

import java.util.EnumSet;
import java.util.List;

public class UserSearchLiveData extends NetworkLiveData<List<User>> implements Updatable {

    public static final int LIMIT = 50;

    public static final int MIN_QUERY_LENGTH = 2;

    static UserSearchLiveData instance;

    String query;

    SmartUpdater smartUpdater;

    public UserSearchLiveData() {
        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setActiveUpdateInterval(20);
    }

    public static UserSearchLiveData getInstance() {
        if (instance == null) {
            instance = new UserSearchLiveData();
        }
        return instance;
    }

    @Override
    public boolean isEmpty() {
        // A null value means nothing has loaded yet, so only a loaded but empty list counts as
        // empty.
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

    public void search(String query) {
        // Null and repeated queries are dropped, so sending the same text twice starts at most one
        // load.
        if (query != null && !query.equals(this.query)) {
            this.query = query;
            update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // A one-character query such as "a" is stored by search but loads nothing here.
        if (query != null && query.length() >= MIN_QUERY_LENGTH) {
            getLoader().loadFromNetwork(
                    Api.boersennews.searchUser(query, LIMIT),
                    setResponseBody(),
                    flags
            );
        }
    }
}
