/*
 * View model built from fragment arguments: it unwraps the instrument and obtains the notes live
 * data from LiveDataCache under a key per instrument id, e.g. "instrumentNotes:42" for instrument
 * 42. The supplied factory builds one for the user who is logged in at that moment; later user
 * changes reach it through the fragment calling setUserId.
 */
package de.jalnora.boersennews.market.notes;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.user.UserLiveData;

import org.parceler.Parcels;

public class InstrumentNotesViewModel extends ViewModel implements BundledArguments {
  Instrument instrument;
  InstrumentNotesLiveData instrumentNotesLiveData;

  @Override
  public void createWithArguments(Bundle arguments) {
    // Expects an "instrument" parcelable in the arguments, as put there by
    // InstrumentNotesFragment.newInstance; without it the id lookup below fails.
    instrument = Parcels.unwrap(arguments.getParcelable("instrument"));

    UserLiveData userLiveData = UserLiveData.getInstance();
    String key = "instrumentNotes:" + instrument.getId();

    instrumentNotesLiveData = LiveDataCache.getInstance().apply(
        key, () -> new InstrumentNotesLiveData(instrument, userLiveData.getLoggedInUserId())
    );
  }

  public Instrument getInstrument() {
    return instrument;
  }

  public InstrumentNotesLiveData getInstrumentNotesLiveData() {
    return instrumentNotesLiveData;
  }
}
