/*
 * Sends edited timeline settings to the API and, when the response reports success, clears the
 * shared main timeline data. Its own loader tracks the request so callers can show progress.
 */
package de.jalnora.boersennews.home.timeline.settings;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.home.timeline.TimelineLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class TimelineSettingsManager {
  NetworkLoader loader = new NetworkLoader();

  public NetworkLoader getLoader() {
    return loader;
  }

  protected void onSettingsSaved(ApiResponse response, Success successCallback) {
    // A failed status neither clears the timeline nor calls the callback.
    if (response.getStatus().isSuccess()) {
      TimelineLiveData.getInstance().clear();

      if (successCallback != null) {
        successCallback.onSuccess();
      }
    }
  }

  /**
   * Each flag becomes 1 or 0 in a fixed order that must match the parameters of
   * saveTimelineSettings. The request is flagged as user triggered, and successCallback may be
   * null.
   */
  public void saveSettings(TimelineSettings settings, Success successCallback) {
    getLoader().loadFromNetwork(
        Api.boersennews.saveTimelineSettings(
            settings.getNewsAlert() ? 1 : 0,
            settings.getQuoteAlert() ? 1 : 0,
            settings.getNews() ? 1 : 0,
            settings.getMoreNews() ? 1 : 0,
            settings.getNewBlog() ? 1 : 0,
            settings.getFollowedPosting() ? 1 : 0,
            settings.getFollower() ? 1 : 0,
            settings.getFollowedInstrument() ? 1 : 0,
            settings.getFollowedBlog() ? 1 : 0,
            settings.getPortfolioTransaction() ? 1 : 0,
            settings.getFollowedOtherFollowed() ? 1 : 0,
            settings.getWatchlistPosting() ? 1 : 0
        ),
        loader.onSuccess(response -> onSettingsSaved(response, successCallback)),
        EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
    );
  }
}
