/*
 * Keeps the user's bookmarked news in an app-wide singleton backed by the settings cache. Adding
 * fetches the full article over the network, puts it at the front and saves; removing deletes by
 * position and saves. Both paths post a NewsBookmarkEvent on the main bus so that views and
 * containers can refresh. The article list and the id list are parallel: index i in one matches
 * index i in the other, and every change updates both.
 */
package de.jalnora.boersennews.news.bookmark;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.News;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewsBookmarkManager {

    public interface OnBookmarkCallback {

        void onBookmarkError ();

        void onBookmarkSuccess ();

    }

    /**
     * Set only by init. get returns null until init has run, and a later init replaces the
     * instance and reloads from the cache.
     */
    static NewsBookmarkManager instance;

    Context context;

    OfflineNewsList newsList;

    ArrayList<Integer> newsIdList;

    SystemSettingsCache cache;

    /**
     * The application context is kept so that the singleton does not hold on to an activity.
     */
    protected NewsBookmarkManager (Context context) {
        this.context = context.getApplicationContext();
        this.cache = new SystemSettingsCache(context);

        loadBookmarks();
    }

    public static NewsBookmarkManager get () {
        return instance;
    }

    public static NewsBookmarkManager init (Context context) {
        return instance = new NewsBookmarkManager(context);
    }

    /**
     * The callback may be null. It is told of failure or success once the network result arrives,
     * and on success the bookmark is saved before it is called.
     */
    public void addBookmark (final int newsId, final OnBookmarkCallback callback) {
        new NetworkLoader().loadFromNetwork(
            Api.boersennewsCacheable.fetchNews(newsId),
            new NetworkLoader.Callback<News>() {

                @Override
                public void onError (Call<News> call, EnumSet<Loader.Flag> flags, Throwable t) {
                    t.printStackTrace();

                    if (callback != null) {
                        callback.onBookmarkError();
                    }
                }

                @Override
                public void onSuccess (Call<News> call, EnumSet<Loader.Flag> flags, Response<News> response) {
                    saveNews(response.body());

                    if (callback != null) {
                        callback.onBookmarkSuccess();
                    }
                }

            },

            EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public News getNews (int newsId) {
        int index = newsIdList.indexOf(newsId);

        // The position from the id list is used to read the parallel article list; -1 means the id
        // is not bookmarked and gives null.
        return index >= 0 ? newsList.get(index) : null;
    }

    /**
     * Sets importance to MEDIUM on each stored article itself, then returns those same objects in
     * a new list, so the in-memory bookmarks keep that importance too.
     */
    public List<News> getNewsList () {
        List<News> list = new ArrayList<>();

        for (News news : newsList) {
            news.setImportance(News.Importance.MEDIUM);

            list.add(news);
        }

        return list;
    }

    public List<News> getNewsTeaserList (int n) {
        List<News> newsList = getNewsList();

        // Returns a view over the first n items, or over all of them when fewer exist; for
        // example, 5 bookmarks with n = 3 give items 0 to 2.
        return newsList.subList(0, Math.min(newsList.size(), n));
    }

    public boolean hasNews () {
        return newsList != null && newsList.size() > 0;
    }

    public boolean isBookmarked (int newsId) {
        return newsIdList.contains(newsId);
    }

    protected void loadBookmarks () {
        newsList = (OfflineNewsList) cache.getObject("offlineNewsList", OfflineNewsList.class);

        if (newsList == null) {
            newsList = new OfflineNewsList();
        }

        newsIdList = newsList.getNewsIdList();
    }

    public void removeBookmark (int newsId) {
        int index = newsIdList.indexOf(newsId);

        if (index >= 0) {
            newsList.remove(index);
            // index is an int, so this removes by position, which keeps both lists aligned.
            newsIdList.remove(index);
            saveBookmarks();
        }

        // Sent even when the id was not found, so listeners always end up showing the item as not
        // bookmarked.
        sendBookmarkEvent(newsId, false);
    }

    protected void saveBookmarks () {
        cache.putObject("offlineNewsList", newsList);
    }

    protected void saveNews (News news) {
        // New bookmarks go to the front, so lists show the newest first.
        newsList.add(0, news);
        newsIdList.add(0, news.getId());
        saveBookmarks();

        sendBookmarkEvent(news.getId(), true);
    }

    protected void sendBookmarkEvent (int newsId, boolean isBookmarked) {
        EventSystem.getMainBus().post(new NewsBookmarkEvent(newsId, isBookmarked));
    }

}
