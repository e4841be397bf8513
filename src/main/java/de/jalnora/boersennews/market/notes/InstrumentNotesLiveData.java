/*
 * Network-backed live data holding one user's notes on one instrument. A SmartUpdater calls update
 * on an interval of 30 while the data is active, and also after needsUpdate. update fetches the
 * notes from the API when a user id is set and otherwise publishes empty notes for the instrument.
 * Activity changes are forwarded to the updater.
 */
package de.jalnora.boersennews.market.notes;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class InstrumentNotesLiveData extends NetworkLiveData<InstrumentNotes> implements Updatable {
  int userId;
  Instrument instrument;
  SmartUpdater smartUpdater;

  public InstrumentNotesLiveData(Instrument instrument, int userId) {
    this.instrument = instrument;
    this.userId = userId;

    smartUpdater = new SmartUpdater(this, false);
    smartUpdater.setUpdateInterval(30);
    smartUpdater.setActiveUpdateInterval(30);
  }

  public void needsUpdate() {
    smartUpdater.needsUpdate();
  }

  @Override
  protected void onActive() {
    smartUpdater.onActive();
  }

  @Override
  protected void onInactive() {
    smartUpdater.onInactive();
  }

  protected void setEmptyNotes() {
    // Empty notes still carry the instrument, so getId and the screen title stay meaningful.
    InstrumentNotes notes = new InstrumentNotes();
    notes.setInstrument(instrument);
    setValue(notes);
  }

  public void setUserId(int userId) {
    // Only a different id triggers a refresh; setting the same id again does nothing.
    if (this.userId != userId) {
      this.userId = userId;
      needsUpdate();
    }
  }

  @Override
  public void update(EnumSet<Loader.Flag> loaderFlags) {
    // A user id of 0 stands for no logged-in user, so no request is made.
    if (userId != 0) {
      getLoader().loadFromNetwork(
          Api.boersennews.fetchNotesForInstrument(instrument.getId()),
          setResponseBody(), loaderFlags
      );
    } else {
      setEmptyNotes();
    }
  }
}
