package serenity.favorite;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import serenity.R;
import serenity.data.cache.SerializableCache;
import serenity.data.cache.SharedPreferenceCache;

/**
 * Manages favorite items
 */
public abstract class FavoriteManager {

    public static final String LOG_NAME = "FavoriteManager";

    public static final String CACHE_KEY = "favorites";

    protected Context context;
    protected SerializableCache cache;

    /**
     * Constructor which initializes context and cache
     *
     * @param context Context whose application context is kept
     */
    public FavoriteManager(Context context) {
        // The application context is kept so the manager does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.cache = new SerializableCache(context);
    }

    /**
     * For synchronizing the favorites
     * and saving them in the cache as a serialized favorite list
     *
     * @param favoriteList Favorite list to save
     */
    public void synchronize(FavoriteList favoriteList) {
        saveFavoriteList(favoriteList);
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Favorite list synchronized");
    }

    /**
     * For adding items to the favorites
     *
     * @param item The favorite item that should be added
     */
    public void addToFavorites(Favorite item) {
        addToFavorites(item, null);
    }

    /**
     * For adding items to the favorites
     *
     * @param item     The favorite item that should be added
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
     * @param item     The favorite item that should be added
     * @param callback Runnable that will be run after adding this item
     */
    public void addToFavorites(Activity activity, Favorite item, Runnable callback) {
        // getFavoriteList never returns null, so no check is needed here.
        FavoriteList favoriteList = getFavoriteList();
        // contains relies on Favorite.equals, while isFavorite compares ids; an item whose equals
        // is not based on its id can be added twice yet be reported as a favorite.
        if (!favoriteList.contains(item)) {
            favoriteList.add(item);
            saveFavoriteList(favoriteList);
            // Only runs when the item was new, so the callback is skipped for duplicates.
            submitAddFavorite(activity, item, callback);
        }
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Item added to favorites");
    }

    /**
     * For removing items from the favorites
     *
     * @param item The favorite item that should be removed
     */
    public void removeFromFavorites(Favorite item) {
        removeFromFavorites(item, null);
    }

    /**
     * For removing items from the favorites
     *
     * @param item     The favorite item that should be removed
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
     * @param item     The favorite item that should be removed
     * @param callback Runnable that will be run after removing this item
     */
    public void removeFromFavorites(Activity activity, Favorite item, Runnable callback) {
        FavoriteList favoriteList = getFavoriteList();
        // Uses equals the same way as add, so the removal only happens when equals matches a
        // stored item.
        if (favoriteList.contains(item)) {
            favoriteList.remove(item);
            saveFavoriteList(favoriteList);
            // Only runs when something was removed; otherwise the callback is skipped.
            submitRemoveFavorite(activity, item, callback);
        }
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Item removed from favorites");
    }

    /**
     * @return Returns the favorite list from the cache
     */
    public FavoriteList getFavoriteList() {
        // A missing entry yields an empty list instead of null, so callers can use the result
        // directly.
        FavoriteList favoriteList = (FavoriteList)cache.getSerializable(CACHE_KEY);
        if (favoriteList == null) {
            favoriteList = new FavoriteList();
        }
        return favoriteList;
    }

    /**
     * Saves a favorite list to the cache
     *
     * @param favoriteList Favorite list to save
     */
    public void saveFavoriteList(FavoriteList favoriteList) {
        cache.putSerializable(CACHE_KEY, favoriteList);
    }

    /**
     * Checks if an item is in the favorites
     *
     * @param item Item to check
     * @return true if the item is in the favorites, otherwise false
     */
    public boolean isFavorite(Favorite item) {
        FavoriteList favoriteList = getFavoriteList();
        for (Favorite favoriteItem : favoriteList) {
            // Matches by id and not by equals, so a different instance with the same id counts as
            // a favorite.
            if (item.getFavoriteId().equals(favoriteItem.getFavoriteId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts saved favorites
     *
     * @return Amount of saved favorites
     */
    public int countFavorites() {
        FavoriteList favoriteList = getFavoriteList();
        return favoriteList.size();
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
     * @param item     The item that should be added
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
     * @param item     The item that should be removed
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
     * @param menu    Menu to update
     * @param current Favorite object
     */
    public void updateMenu(Menu menu, Favorite current) {
        boolean isFavorite = isFavorite(current);
        updateMenu(menu, isFavorite);
    }

    /**
     * Update menu for a specific favorite state
     *
     * @param menu       Menu to update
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
        // Uses a separate cache only to clear the stored time for the given key; the favorite list
        // is untouched.
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        cache.clearCacheTime(cacheUrl);
    }
}
