/*
 * Sends a "report user" request through its own NetworkLoader and calls the caller's Success
 * callback after the response arrives. getLoader exposes the loader so a screen can attach load
 * handling before reportUser is called. The request is flagged as user-triggered.
 */
package de.jalnora.boersennews.user.report;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class UserReportManager {

  NetworkLoader loader = new NetworkLoader();

  public NetworkLoader getLoader() {
    return loader;
  }

  protected void onReported(ApiResponse response, Success success) {
    // The callback fires only for a successful status, and a null callback is allowed.
    if (response.getStatus().isSuccess() && success != null) {
      success.onSuccess();
    }
  }

  public void reportUser(int userId, String reason, Success success) {
    getLoader().loadFromNetwork(Api.boersennews.reportUser(userId, reason),
        loader.onSuccess(response -> onReported(response, success)),
        EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
  }
}
