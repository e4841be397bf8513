/*
 * Sends an ISIN import request through a network loader and turns the response into one of three
 * listener callbacks. importInstrument starts the request, and the success handler classifies the
 * InstrumentImportResult. A success status with an instrument means imported, a success status
 * without one means queued, and any other status means failed.
 */
package de.jalnora.boersennews.market.instrument.missing;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class InstrumentImportManager {

    NetworkLoader loader;

    public InstrumentImportManager() {
        loader = new NetworkLoader();
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    protected void onInstrumentImported(InstrumentImportResult result, OnImportResultListener resultListener) {
        if (result.getStatus().isSuccess()) {
            if (result.hasInstrument()) {
                resultListener.onInstrumentImported(result.getInstrument());
            }
            else {
                resultListener.onInstrumentImportQueued();
            }
        }
        else {
            resultListener.onInstrumentImportFailed();
        }
    }

    public void importInstrument(String isin, OnImportResultListener resultListener) {
        // The listener is captured per call, so overlapping imports each report to the listener
        // they were started with.
        getLoader().loadFromNetwork(
            Api.boersennews.importInstrument(isin),
            loader.onSuccess(result -> onInstrumentImported(result, resultListener)),
            EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    //=========================================================================
    // Interfaces
    //=========================================================================

    public interface OnImportResultListener {
        void onInstrumentImported(Instrument instrument);
        void onInstrumentImportFailed();
        void onInstrumentImportQueued();
    }
}
