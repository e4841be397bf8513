/*
 * Sends add and remove requests for hashtag alerts through one network loader per instance, marked
 * as user-triggered, and calls the given success callback only when the response status reports
 * success; any other status calls nothing.
 */
package de.jalnora.boersennews.hashtag;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class HashtagAlertManager {
    NetworkLoader loader = new NetworkLoader();

    /**
     * Returns a fresh instance each time, so callers do not share a loader.
     */
    public static HashtagAlertManager get() {
        return new HashtagAlertManager();
    }

    public void addHashtagAlert(int hashtagId, Success success) {
        // The wrapper from loader.onSuccess receives the response and hands it to onAdded together
        // with the caller's callback.
        getLoader().loadFromNetwork(Api.boersennews.addHashtagAlert(hashtagId), loader.onSuccess((result) -> onAdded(result, success)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    protected void onAdded(ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            success.onSuccess();
        }
    }

    protected void onRemoved(ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            success.onSuccess();
        }
    }

    public void removeHashtagAlert(int hashtagId, Success success) {
        getLoader().loadFromNetwork(Api.boersennews.removeHashtagAlert(hashtagId), loader.onSuccess((result) -> onRemoved(result, success)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }
}
