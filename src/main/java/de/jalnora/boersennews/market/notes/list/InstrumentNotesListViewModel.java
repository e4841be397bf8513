/*
 * Gives the notes list screen the shared notes list and user live data. Both getters return
 * process-wide singletons, so the data outlives this ViewModel and is shared with every caller.
 */
package de.jalnora.boersennews.market.notes.list;

import androidx.lifecycle.ViewModel;

import de.jalnora.boersennews.user.UserLiveData;

public class InstrumentNotesListViewModel extends ViewModel {
  InstrumentNotesListLiveData instrumentNotesListLiveData;

  public InstrumentNotesListLiveData getInstrumentNotesListLiveData() {
    return InstrumentNotesListLiveData.getInstance();
  }

  public UserLiveData getUserLiveData() {
    return UserLiveData.getInstance();
  }
}
