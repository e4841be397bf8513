/*
 * Holds the signed-in user as observable state, filled from a cache and from a network fetch.
 * Every cached or fetched UserResponse goes through update(UserResponse). That method pushes
 * synchronized id lists to four managers, posts a login or update event on the main bus, writes
 * the cache and posts the new user. A null value means nobody is logged in, and every login check
 * reads that value. Update checks are registered only while the data has active observers.
 */
package de.jalnora.boersennews.user;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.discussion.topic.favorite.FavoriteTopicManager;
import de.jalnora.boersennews.market.portfolio.PortfolioManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.NewsAlertManager;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;
import de.jalnora.boersennews.user.login.LoginRequiredEvent;
import de.jalnora.boersennews.user.synchronization.Synchronization;

import java.util.EnumSet;

public class UserLiveData extends NetworkLiveData<User> implements Updatable {
    /**
     * Lifetime argument passed with the remind flag to the settings cache in setRemindDoubleOptIn.
     */
    public static final int DOI_REMIND_TIME = 162000;

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    static UserLiveData instance;

    /**
     * Tries the cache first; if that leaves no user, it forces a network fetch.
     */
    public UserLiveData() {
        loadFromCache();
        if (!isLoggedIn()) {
            update(EnumSet.of(Loader.Flag.FORCE));
        }
    }

    public static UserLiveData getInstance() {
        if (instance == null) instance = new UserLiveData();
        return instance;
    }

    /**
     * Removes the cached user, clears the value and announces a logout carrying no user.
     */
    public void clear() {
        getLoader().deleteFromCache(CacheManager.getUserPolicy());
        postValue(null);
        EventSystem.getMainBus().post(new UserUpdateEvent(UserUpdateEvent.Type.LOGOUT, null));
    }

    @NonNull
    protected UserUpdateEvent.Type getEventType(UserResponse response) {
        if (!isLoggedIn() && response != null) {
            return UserUpdateEvent.Type.LOGIN;
        } else if (isLoggedIn() && response == null) {
            return UserUpdateEvent.Type.LOGOUT;
        } else {
            return UserUpdateEvent.Type.UPDATE;
        }
    }

    /**
     * Returns 0 when nobody is logged in.
     */
    public int getLoggedInUserId() {
        return getValue() != null ? getValue().getId() : 0;
    }

    public boolean isGlobalModeratorLoggedIn() {
        // The isLoggedIn check comes first, so getValue() is never dereferenced while null.
        return isLoggedIn() && getValue().isGlobalModerator();
    }

    public boolean isLoggedIn() {
        return getValue() != null;
    }

    public boolean isLoggedInUser(int userId) {
        return isLoggedIn() && getValue().getId() == userId;
    }

    public void loadFromCache() {
        // A cached response is routed through update(UserResponse), just like a fetched one.
        getLoader().loadFromCache(CacheManager.getUserPolicy(), onLoaded(this::update));
    }

    public void needsUpdate() {
        // Deletes the cached user before asking the loader for a fetch with the IF_NOT_LOADING
        // flag.
        Cache.delete(CacheManager.getUserPolicy());
        update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    @Override
    protected void onActive() {
        // Registered only while observed; onInactive removes it again.
        Update.whenOutdated().add(this);
    }

    @Override
    protected void onInactive() {
        Update.whenOutdated().remove(this);
    }

    /**
     * Runs the callback at once when logged in; otherwise it only asks for a login and does not
     * keep the callback.
     */
    public void requireLogin(@NonNull FragmentManager fragmentManager, @NonNull LoggedIn loggedIn) {
        if (isLoggedIn()) {
            loggedIn.onLoggedIn();
        } else {
            requireLogin(fragmentManager);
        }
    }

    public void setRemindDoubleOptIn(Context context, boolean remind) {
        new SystemSettingsCache(context).putBoolean("remindDoubleOptIn", remind, DOI_REMIND_TIME);
    }

    public boolean shouldRemindDoubleOptIn(Context context) {
        return new SystemSettingsCache(context).getBoolean("remindDoubleOptIn", true);
    }

    /**
     * Each manager gets its own id list; a response without synchronization data supplies empty
     * lists.
     */
    protected void synchronizeLists(@NonNull Synchronization synchronization) {
        PortfolioManager.get().synchronizePortfolioIdList(synchronization.getPortfolioIdList());
        NewsAlertManager.get().synchronizeNewsAlertIdList(synchronization.getNewsAlertIdList());
        UserIgnoreManager.get().synchronizeIgnoredUserIdList(synchronization.getIgnoredUserIdList());
        FavoriteTopicManager.get().synchronizeTopicIdList(synchronization.getFavoriteTopicIdList());
    }

    @Override
    public void update(@NonNull EnumSet<Loader.Flag> flags) {
        getLoader().update(Api.boersennews.fetchUser(), onSuccess(this::update), CacheManager.getUserPolicy(), flags);
    }

    /**
     * A null response posts no event, but it still writes the cache and clears the value.
     */
    public void update(UserResponse response) {
        if (response != null) {
            // Synchronize lists
            synchronizeLists(response.getSynchronization());
            // Inform subscribers; they listen on the main bus, which takes posts on the main
            // thread only. The event type is read now, before postValue below changes the value.
            UserUpdateEvent event = new UserUpdateEvent(getEventType(response), response.getUser());
            Application.runOnMainThread(() -> EventSystem.getMainBus().post(event));

        }

        // Write to cache
        getLoader().putToCache(CacheManager.getUserPolicy(), response);
        // Post new value
        postValue(response != null ? response.getUser() : null);
    }

    public void requireLogin(FragmentManager fragmentManager) {
        EventSystem.getMainBus().post(new LoginRequiredEvent(fragmentManager));
    }

    public interface LoggedIn {
        void onLoggedIn();
    }
}
