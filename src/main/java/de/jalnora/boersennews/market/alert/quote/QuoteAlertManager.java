/*
 * Sends a user's quote alert settings to the network API through the manager's own NetworkLoader.
 * setQuoteAlert flattens a QuoteAlert into the call's parameters, with each enabled flag sent as 1
 * or 0. The caller's Success callback runs only when the response status reports success. get()
 * builds a new manager, and so a new loader, on every call.
 */
package de.jalnora.boersennews.market.alert.quote;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class QuoteAlertManager {

  NetworkLoader loader;


  public static QuoteAlertManager get() {
    return new QuoteAlertManager();
  }

  public QuoteAlertManager() {
    loader = new NetworkLoader();
  }

  public NetworkLoader getLoader() {
    return loader;
  }

  /**
   * A response whose status is not successful is dropped here, and the callback never fires for
   * it.
   */
  protected void onApiResponse(ApiResponse apiResponse, Success success) {
    if (apiResponse.getStatus().isSuccess()) {
      success.onSuccess();
    }
  }

  public void setQuoteAlert(QuoteAlert quoteAlert, Success success) {
    // The absolute settings come first, then the relative ones, each in the same order: enabled
    // flag, market place, chosen value, lower barrier, current quote, upper barrier. The load is
    // flagged as user-triggered.
    getLoader().loadFromNetwork(
      Api.boersennews.setQuoteAlert(
        quoteAlert.getInstrumentId(),
        quoteAlert.isAbsoluteQuoteAlertEnabled() ? 1 : 0,
        quoteAlert.getMarketPlaceId(),
        quoteAlert.getChosen(),
        quoteAlert.getLowerAbsoluteBarrier(),
        quoteAlert.getCurrentQuote(),
        quoteAlert.getUpperAbsoluteBarrier(),
        quoteAlert.isRelativeQuoteAlertEnabled() ? 1 : 0,
        quoteAlert.getMarketPlaceIdRel(),
        quoteAlert.getChosenRel(),
        quoteAlert.getLowerRelativeBarrier(),
        quoteAlert.getCurrentQuoteRelative(),
        quoteAlert.getUpperRelativeBarrier()
      ),
      loader.onSuccess(apiResponse -> onApiResponse(apiResponse, success)),
      EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));

  }

}
