package serenity.favorite;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;

/**
 * Keeps favorites as one string of ids, each wrapped in DELIMITER, so id "12" is stored as "#12#"
 * and two ids as "#12##34#". Ids containing DELIMITER would break matching and counting.
 */
public abstract class FavoriteIdManager {

    public static final String LOG_NAME = "FavoriteIdManager";

    public static final String CACHE_KEY = "favorites";
    public static final String DELIMITER = "#";

    protected Context context;
    protected SharedPreferenceCache cache;

    /**
     * Constructor which initializes context and cache
     *
     * @param context Context whose application context is kept
     */
    public FavoriteIdManager(Context context) {
        // The application context is kept so the manager does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.cache = new SharedPreferenceCache(context);
    }

    /**
     * For synchronizing the favorites with a FavoriteManager
     * and saving them in the cache as a serialized string
     *
     * @param favoriteList List of Favorite objects
     */
    public void synchronize(FavoriteList favoriteList) {
        // Rebuilds the whole string from the list, replacing whatever was cached; an empty list
        // stores "".
        String cacheString = "";
        for (Favorite item : favoriteList) {
            cacheString += serializeFavorite(item.getFavoriteId());
        }
        saveSerializedFavorites(cacheString);
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Favorite list synchronized");
    }

    /**
     * For synchronizing the favorites from an already serialized string
     * and saving them in the cache
     *
     * @param remoteCacheString Serialized favorites
     */
    public void synchronize(String remoteCacheString) {
        // The string is stored as given, so it must already use the "#id#" form or lookups and
        // counts will be off.
        saveSerializedFavorites(remoteCacheString);
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Favorite list synchronized");
    }

    /**
     * For adding items to the favorites
     *
     * @param item The item that should be added
     */
    public void addToFavorites(Favorite item) {
        addToFavorites(item, null);
    }

    /**
     * For adding items to the favorites
     *
     * @param item The item that should be added
     * @param callback Runnable that will be run after adding this item
     */
    public void addToFavorites(Favorite item, Runnable callback) {
        addToFavorites(null, item, callback);
    }

    /**
     * For adding items to the favorites
     * advanced version that can handle Activity and Runnable callback
     *
     * @param activity Activity passed on to the add request
     * @param item The item that should be added
     * @param callback Runnable that will be run after adding this item
     */
    public void addToFavorites(Activity activity, Favorite item, Runnable callback) {
        // Wrapping the id in delimiters makes the contains check match whole ids only, so "#1#" is
        // not found inside "#12#".
        String itemString = serializeFavorite(item.getFavoriteId());
        String cacheString = getSerializedFavorites();
        // No entry is cached yet; starting from "" lets the first add store just "#id#".
        if (cacheString == null) {
            cacheString = "";
        }
        // An id that is already stored is neither appended again nor submitted, so the callback is
        // not run; the log line below is still written.
        if (!cacheString.contains(itemString)) {
            saveSerializedFavorites(cacheString + itemString);
            submitAddFavorite(activity, item, callback);
        }
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Item #" + item.getFavoriteId() + " added to favorites");
    }

    /**
     * For removing items from the favorites
     *
     * @param item The item that should be removed
     */
    public void removeFromFavorites(Favorite item) {
        removeFromFavorites(item, null);
    }

    /**
     * For removing items from the favorites
     *
     * @param item The item that should be removed
     * @param callback Runnable that will be run after removing this item
     */
    public void removeFromFavorites(Favorite item, Runnable callback) {
        removeFromFavorites(null, item, callback);
    }

    /**
     * For removing items from the favorites
     * advanced version that can handle Activity and Runnable callback
     *
     * @param activity Activity passed on to the remove request
     * @param item The item that should be removed
     * @param callback Runnable that will be run after removing this item
     */
    public void removeFromFavorites(Activity activity, Favorite item, Runnable callback) {
        // The same wrapped form as in add, so only the exact id is matched.
        String itemString = serializeFavorite(item.getFavoriteId());
        String cacheString = getSerializedFavorites();
        if (cacheString != null && cacheString.contains(itemString)) {
            // replace removes every occurrence, so a string that somehow holds an id twice loses
            // both copies.
            saveSerializedFavorites(cacheString.replace(itemString, ""));
            // Runs only when the id was stored; otherwise the callback is skipped.
            submitRemoveFavorite(activity, item, callback);
        }
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Item #" + item.getFavoriteId() + " removed from favorites");
    }

    /**
     * Serializes an item to be saved in the cache
     *
     * @param itemId Item to create a serialization string from
     * @return Serialized form of the object to save in the favorite list of the cache
     */
    protected String serializeFavorite(String itemId) {
        // For id "7" this gives "#7#".
        return DELIMITER + itemId + DELIMITER;
    }

    /**
     * @return Returns a serialized string of favorites from the cache
     */
    protected String getSerializedFavorites() {
        return cache.getString(CACHE_KEY);
    }

    /**
     * Saves a serialized string of favorites to the cache
     *
     * @param favorites String of serialized favorites to save
     */
    protected void saveSerializedFavorites(String favorites) {
        cache.putString(CACHE_KEY, favorites);
    }

    /**
     * Checks if an item is in the favorites
     *
     * @param item Item to check
     * @return true if the item is in the favorites, otherwise false
     */
    public boolean isFavorite(Favorite item) {
        String itemString = serializeFavorite(item.getFavoriteId());
        String cacheString = getSerializedFavorites();
        if (cacheString != null) {
            return cacheString.contains(itemString);
        }
        return false;
    }

    /**
     * Counts saved favorites
     *
     * @return Amount of saved favorites
     */
    public int countFavorites() {
        String cacheString = getSerializedFavorites();
        if (cacheString != null) {
            // For "#12##34#" the split gives "", "12", "", "34" (trailing empties are dropped), so
            // skipping empty parts counts 2.
            String[] parts = cacheString.split(DELIMITER);
            // Empty parts come from the delimiters around and between the ids
            int count = 0;
            for (String part : parts) {
                if (!part.isEmpty()) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Checks if the favorite cache is filled
     *
     * @return true if the favorite cache is filled with at least one item, otherwise false
     */
    public boolean hasFavorites() {
        int favorites = countFavorites();
        return favorites > 0;
    }

    /**
     * Checks if the favorite cache is empty
     *
     * @return true if the favorite cache is empty, otherwise false
     */
    public boolean isEmpty() {
        return !hasFavorites();
    }

    /**
     * For sending an add favorite request
     * override to implement functionality
     *
     * @param activity Activity passed on from the add call
     * @param item The item that should be added
     * @param callback Runnable that will be run after the request is done
     */
    public void submitAddFavorite(Activity activity, Favorite item, Runnable callback) {
        // The default only runs the callback, so adds take effect locally only unless a subclass
        // overrides this.
        runCallback(callback);
    }

    /**
     * For sending a remove favorite request
     * override to implement functionality
     *
     * @param activity Activity passed on from the remove call
     * @param item The item that should be removed
     * @param callback Runnable that will be run after the request is done
     */
    public void submitRemoveFavorite(Activity activity, Favorite item, Runnable callback) {
        // The default only runs the callback, the same as for adds.
        runCallback(callback);
    }

    /**
     * Runs the callback if there is one
     *
     * @param callback Runnable that will be run after the request is done
     */
    protected void runCallback(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Update menu for a specific Favorite in the context of this manager
     *
     * @param menu Menu to update
     * @param item Favorite object
     */
    public void updateMenu(Menu menu, Favorite item) {
        boolean isFavorite = isFavorite(item);
        updateMenu(menu, isFavorite);
    }

    /**
     * Update menu for a specific favorite state
     *
     * @param menu Menu to update
     * @param isFavorite true if the item is a favorite, otherwise false
     */
    public void updateMenu(Menu menu, boolean isFavorite) {
        if (menu != null) {
            MenuItem addFavoriteItem = menu.findItem(R.id.add_favorite);
            MenuItem removeFavoriteItem = menu.findItem(R.id.remove_favorite);
            // Both items must be in the menu; if either is missing the menu is left unchanged.
            if (addFavoriteItem != null && removeFavoriteItem != null) {
                if (isFavorite) {
                    addFavoriteItem.setVisible(false);
                    removeFavoriteItem.setVisible(true);
                } else {
                    removeFavoriteItem.setVisible(false);
                    addFavoriteItem.setVisible(true);
                }
            }
        }
    }

    /**
     * Clears the cache time of the given cache entry
     */
    public void invalidateCache(String cacheUrl) {
        // Uses a separate cache instance only to clear the stored time for the given key; the
        // favorites string is untouched.
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        cache.clearCacheTime(cacheUrl);
    }
}
