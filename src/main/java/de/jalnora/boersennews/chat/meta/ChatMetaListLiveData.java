/*
 * Holds the shared, paged chat list and keeps it fresh. The single instance first loads any cached
 * list. A repeater then forces a first-page fetch at an interval, while the data has active
 * observers. A first-page result replaces the value, records the page size and pushes the embedded
 * chat info to ChatInfoLiveData. Later pages are appended to the current list in place. Whether
 * updates run is decided by an enabled flag, which onScrolledToPage and the fragment's popup
 * handling switch.
 */
package de.jalnora.boersennews.chat.meta;

import com.galdato.serenity4.app.timing.Repeater;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.chat.info.ChatInfoLiveData;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

@SuppressWarnings("all")
public class ChatMetaListLiveData extends NetworkLiveData<ChatMetaList> implements Updatable, Pageable {

    public static final int UPDATE_INTERVAL = 20;
    /**
     * Created on the first getInstance call and kept from then on.
     */
    static ChatMetaListLiveData instance;
    Repeater updateRepeater;
    /**
     * The entry count of the last first-page result, reported to the pager.
     */
    int pageSize;
    /**
     * The page the list was last scrolled to. It starts on the first page.
     */
    int scrolledPage = 1;

    public static ChatMetaListLiveData getInstance() {
        if (instance == null) {
            instance = new ChatMetaListLiveData();
        }
        return instance;
    }

    protected ChatMetaListLiveData() {
        // Cached data goes through onUpdated, so it is handled like a freshly fetched first page.
        getLoader().loadFromCache(CacheManager.getChatMetaListPolicy(), onLoaded(this::onUpdated));
        // The repeater forces a first-page fetch; onActive and onInactive start and stop it.
        updateRepeater = Repeater.register(() -> update(EnumSet.of(Loader.Flag.FORCE)), UPDATE_INTERVAL).runInstantly();
    }

    public void clear() {
        // Deletes the cached copy as well as the current value.
        Cache.delete(CacheManager.getChatMetaListPolicy());
        setValue(null);
    }

    @Override
    protected void onActive() {
        updateRepeater.start();
    }

    @Override
    protected void onInactive() {
        updateRepeater.stop();
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Every fetch asks for the first page, so a successful update replaces the whole value and
        // drops any pages appended beyond it.
        if (isUpdatesEnabled(flags)) {
            getLoader().update(
                    Api.boersennews.fetchChatMetaList(getFirstPageNumber()),
                    onSuccess(this::onUpdated),
                    CacheManager.getChatMetaListPolicy(),
                    flags
            );
        }
    }

    @Override
    public boolean isEmpty() {
        // A value that has not loaded yet does not count as empty; only a loaded list with zero
        // entries does.
        return getValue() != null && getValue().getList().size() == 0;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before anything has loaded.
        return getValue() != null ? getValue().getList().size() : 0;
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void loadPage(int page) {
        // Further pages come from the network only, never from the cache. The request is skipped
        // while a load is running.
        getLoader().loadFromNetwork(
                Api.boersennews.fetchChatMetaList(page),
                onSuccess(this::nextPageLoaded),
                EnumSet.of(Loader.Flag.IF_NOT_LOADING)
        );
    }

    @Override
    public void onScrolledToPage(int page) {
        scrolledPage = page;
        // Example: scrolling to page 2 sets scrolledPage to 2 and turns updates off. The periodic
        // first-page refresh then cannot replace the appended pages.
        setUpdatesEnabled(page == getFirstPageNumber());
    }

    protected void onUpdated(ChatMetaList wrapper) {
        if (wrapper != null) {
            // The size of the first page becomes the page size; for example, 20 entries give a
            // page size of 20.
            pageSize = wrapper.getList().size();
            setValue(wrapper);
            ChatInfoLiveData.getInstance().setValue(wrapper.getChatInfo());
        }
    }

    protected void nextPageLoaded(ChatMetaList wrapper) {
        // A page that arrives before any first page has loaded is dropped.
        if (getValue() == null) {
            return;
        }
        getValue().getList().addAll(wrapper.getList());
        // The list is changed in place, so observers are told through notifyDataChanged instead of
        // receiving a new value.
        notifyDataChanged();
    }

    public void needsUpdate() {
        // Drops the cache so stale data is not reused, then runs an update without FORCE that is
        // skipped if a load is already running.
        Cache.delete(CacheManager.getChatMetaListPolicy());
        update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    public void onChatDeleted(ChatMeta item) {
        if (getValue() != null) {
            // Removes the item from the loaded list in place and notifies observers; before any
            // load, nothing happens.
            Modifier.with(getValue().getList()).remove(item);
            notifyDataChanged();
        }
    }
}
