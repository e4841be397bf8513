/*
 * Sends user-triggered requests that switch a server-side quote alert on or off. A lazily created
 * singleton holds one NetworkLoader that both request methods share. Each response goes to
 * onApiResponse, which decides whether the caller's Success callback runs.
 */
package de.jalnora.boersennews.market.alert;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class QuoteAlertManager {
  static QuoteAlertManager instance;
  NetworkLoader loader = new NetworkLoader();

  public static QuoteAlertManager getInstance() {
    if (instance == null) instance = new QuoteAlertManager();
    return instance;
  }

  public void disableQuoteAlert(int instrumentId, Success success) {
    getLoader().loadFromNetwork(Api.boersennews.disableQuoteAlert(instrumentId),
        loader.onSuccess(response -> onApiResponse(response, success)),
        EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
  }

  public void enableQuoteAlert(QuoteAlert alert, Success success) {
    // The alert must be non-null; its ids and both barriers go to the server as separate values.
    getLoader().loadFromNetwork(Api.boersennews.enableQuoteAlert(alert.getInstrumentId(), alert.getMarketPlaceId(),
        alert.getLowerBarrier(), alert.getUpperBarrier()),
        loader.onSuccess(response -> onApiResponse(response, success)),
        EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
  }

  public NetworkLoader getLoader() {
    return loader;
  }

  /**
   * The callback runs only when the status reports success; any other status is dropped without
   * telling the caller.
   */
  protected void onApiResponse(ApiResponse response, Success success) {
    if (response.getStatus().isSuccess()) {
      success.onSuccess();
    }
  }

}
