/*
 * Loads one user's timeline from the API and keeps it as live data that is refreshed from the top
 * and paged from the bottom. update fetches the full timeline on first use; after that it asks
 * only for items newer than the first one and puts them in front. loadPage asks for items older
 * than the last one and appends them. Loading starts in the constructor. When a refresh fails
 * while a timeline is present, a host reachability check records in the timeline's connectivity
 * status whether the device is offline or only the API failed.
 */
package de.jalnora.boersennews.home.timeline.otheruser;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.home.timeline.Timeline;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.user.User;

import java.util.ArrayList;
import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class OtherUserTimelineLiveData extends NetworkLiveData<Timeline>
  implements Updatable, Pageable {
  /**
   * Only its id is used, as the user parameter of every API call.
   */
  User user;

  public OtherUserTimelineLiveData(User user) {
    this.user = user;
    update(null);
  }

  @Override public int getItemCount() {
    return getPageSize();
  }

  /**
   * Before any items exist the page size defaults to 20; afterwards it equals the number of loaded
   * items, e.g. 45 once three pages of 15 have arrived.
   */
  @Override public int getPageSize() {
    return hasTimeline() ? getValue().getItemList().size() : 20;
  }

  protected boolean hasTimeline() {
    return getValue() != null && getValue().getItemList().size() > 0;
  }

  /**
   * The page number is ignored. The time of the last loaded item serves as the cursor, or an empty
   * string when nothing is loaded yet.
   */
  @Override public void loadPage(int pageNumber) {
    String date = hasTimeline() ? getValue().getLastItem().getTime() : "";
    getLoader().loadFromNetwork(
        Api.boersennews.continueTimeline(date, user.getId()),
        onSuccess(this::onNextPageLoaded),
        EnumSet.of(Loader.Flag.IF_NOT_LOADING));
  }

  /**
   * Does nothing without a timeline, because the status lives inside the timeline value.
   * notifyDataChanged is posted to the main thread so observers are always notified there,
   * whichever thread delivers the result.
   */
  protected void onInternetConnectionTestResult(String hostname, boolean isConnected) {
    Timeline timeline = getValue();
    if (timeline != null) {
      timeline.getConnectivityStatus().setApiHasFailed();
      timeline.getConnectivityStatus().setHasInternetConnection(isConnected);

      Application.runOnMainThread(this::notifyDataChanged);
    }
  }

  /**
   * A null page is dropped while data exists. Otherwise the page's list is copied into a mutable
   * ArrayList and the current items are inserted before it, e.g. current [a, b] plus page [c, d]
   * gives [a, b, c, d]. Without current data, the page becomes the value, even when it is null.
   */
  protected void onNextPageLoaded(Timeline nextPageTimeline) {
    if (nextPageTimeline == null && getValue() != null) {
      return;
    }
    if (nextPageTimeline != null && getValue() != null) {
      nextPageTimeline.setItemList(new ArrayList<>(nextPageTimeline.getItemList()));
      nextPageTimeline.getItemList().addAll(0, getValue().getItemList());
    }

    setValue(nextPageTimeline);
  }

  /**
   * Example: current [a, b] plus refresh result [x] gives [x, a, b]. A non-null result is also
   * marked as API success in its connectivity status before it is published.
   */
  protected void onUpdated(Timeline newTimeline) {
    if (newTimeline == null && getValue() != null) {
      return;
    }
    if (newTimeline != null) {
      if (hasTimeline()) {
        // Newer items come first and the old list is appended after them; a null response keeps
        // the current value.
        newTimeline.setItemList(new ArrayList<>(newTimeline.getItemList()));
        newTimeline.getItemList().addAll(getValue().getItemList());
      }

      newTimeline.getConnectivityStatus().setApiSuccess();
    }

    setValue(newTimeline);
  }

  @Override public void update(EnumSet<Loader.Flag> flags) {
    // When items are present, the newest item's time is the refresh cursor; otherwise the full
    // fetch is used and the date goes unused.
    final String date = hasTimeline() ? getValue().getFirstItem().getTime() : "";

    Call<Timeline> networkCall = hasTimeline()
                                 ? Api.boersennews.refreshTimeline(date, user.getId())
                                 : Api.boersennews.fetchTimeline(user.getId());

    getLoader().loadFromNetwork(networkCall, new NetworkLoader.Callback<Timeline>() {
      @Override
      public void onError(Call<Timeline> call, EnumSet<Loader.Flag> flags, Throwable throwable) {
        super.onError(call, flags, throwable);

        // The check only runs when a timeline exists, since its result is written into that
        // timeline.
        if (getValue() != null) {
          // have an error message in the TimelineConnectivityStatus
          ConnectivityInspector.get()
                               .isHostReachable("google.de",
                                                OtherUserTimelineLiveData.this::onInternetConnectionTestResult);
        }
      }

      @Override
      public void onSuccess(Call<Timeline> call, EnumSet<Loader.Flag> flags,
        Response<Timeline> response) {
        // A null body is passed through as well; onUpdated then keeps any existing value.
        onUpdated(response.body());
      }
    }, flags);
  }

  /**
   * Pages are counted from zero.
   */
  @Override public int getFirstPageNumber() {
    return 0;
  }

  @Override public void onScrolledToPage(int pageNumber) {
    // nothing to do here
  }
}
