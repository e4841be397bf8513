/*
 * Sends a changed portfolio or watchlist visibility to the server and refreshes local state once
 * the server confirms it. Both public setters start a user-triggered request on the shared
 * NetworkLoader. The loader's success callback routes the response to the matching handler. That
 * handler checks the response status before it marks the user data stale, refreshes the watchlist
 * where one is involved, and runs the optional action.
 */
package de.jalnora.boersennews.user.profile.visibility;

import android.content.Context;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.EnumSet;

public class VisibilitySettingsManager {

    /**
     * One loader per manager instance; callers reach it through getLoader to attach their own load
     * handling, as the registration screens do with UserActionManager.
     */
    NetworkLoader loader = new NetworkLoader();

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * A response whose status is not success leaves everything untouched and skips the action;
     * action may be null.
     */
    protected void onPortfolioVisibilitySaved(ApiResponse response, Success action) {
        if (response.getStatus().isSuccess()) {
            UserLiveData.getInstance().needsUpdate();
            if (action != null) {
                action.onSuccess();
            }
        }
    }

    protected void onWatchlistVisibilitySaved(Context context,
                                              int watchlistId,
                                              ApiResponse response,
                                              Success action) {
        if (response.getStatus().isSuccess()) {
            UserLiveData.getInstance().needsUpdate();
            WatchlistManager.get().watchlistUpdated(context, watchlistId, true);
            if (action != null) {
                action.onSuccess();
            }
        }
    }

    public void setPortfolioVisibility(VisibilitySettings.Visibility visibility,
                                       Success action) {
        // The cached user is changed before the request is sent, so the new portfolio setting
        // appears locally without waiting for the server; the watchlist setter makes no such local
        // change.
        User user = UserLiveData.getInstance().getValue();
        if (user != null) {
            user.setPortfolioVisibility(visibility);
        }
        // toString yields the lowercase wire value; for example, FOLLOWING is sent as "following".
        getLoader().loadFromNetwork(Api.boersennews.savePortfolioVisibilitySettings(visibility.toString()),
                loader.onSuccess(response -> onPortfolioVisibilitySaved(response, action)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void setWatchlistVisibility(Context context,
                                       int watchlistId,
                                       VisibilitySettings.Visibility visibility,
                                       Success action) {
        getLoader().loadFromNetwork(Api.boersennews.saveWatchlistVisibilitySettings(watchlistId,
                visibility.toString()),
                loader.onSuccess(response -> onWatchlistVisibilitySaved(context,
                        watchlistId,
                        response,
                        action)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }
}
