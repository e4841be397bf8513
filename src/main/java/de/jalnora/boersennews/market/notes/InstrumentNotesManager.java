/*
 * Sends edited note text for an instrument to the API through its own NetworkLoader and runs a
 * callback when the server reports success. Callers attach UI to the loader through getLoader
 * before calling editNotes, and the request is flagged as user-triggered.
 */
package de.jalnora.boersennews.market.notes;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class InstrumentNotesManager {
  NetworkLoader loader = new NetworkLoader();

  public void editNotes(int instrumentId, String notes, Success success) {
    getLoader().loadFromNetwork(
        Api.boersennews.editUserInstrumentNotes(instrumentId, notes),
        loader.onSuccess(response ->
            onNotesChanged(response, success)
        ),
        EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
    );
  }

  public NetworkLoader getLoader() {
    return loader;
  }

  protected void onNotesChanged(ApiResponse response, Success success) {
    // The callback is skipped when the status is not a success or no callback was given, so a
    // failed save gives no notification here.
    if (response.getStatus().isSuccess() && success != null) {
      success.onSuccess();
    }
  }
}
