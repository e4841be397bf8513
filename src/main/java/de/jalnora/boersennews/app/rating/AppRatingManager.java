/*
 * Sends an app rating to the backend through one NetworkLoader, flagged as user-triggered. The
 * given callback runs only when the response status reports success. The loader is exposed so
 * callers can attach load handling to it before saveRating starts the request.
 */
package de.jalnora.boersennews.app.rating;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class AppRatingManager {
    NetworkLoader loader = new NetworkLoader();

    public NetworkLoader getLoader() {
        return loader;
    }

    protected void onSaved(ApiResponse response, Success onSaved) {
        // A failed status or a null callback ends here without any call.
        if (response.getStatus().isSuccess() && onSaved != null) {
            onSaved.onSuccess();
        }
    }

    public void saveRating(float stars, String reasons, String customReason, Success onSaved) {
        getLoader().loadFromNetwork(Api.boersennews.saveAppRating(stars, reasons, customReason), loader.onSuccess(response -> {
            onSaved(response, onSaved);
        }), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }
}
