/*
 * Process-wide singleton holding the paged list of all instrument notes, fetched from the notes
 * endpoint. update() reloads page one and replaces the value, taking pageSize from that page's
 * length. loadPage() appends later pages to the existing list. A SmartUpdater, driven by
 * onActive/onInactive, triggers update() at an interval of 30 in both of its modes. Refreshes are
 * switched off while the list is scrolled past the first page, so a reload of page one does not
 * replace pages already appended.
 */
package de.jalnora.boersennews.market.notes.list;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.market.notes.InstrumentNotes;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class InstrumentNotesListLiveData extends NetworkLiveData<List<InstrumentNotes>> implements Updatable, Pageable {
  static InstrumentNotesListLiveData instance;

  SmartUpdater smartUpdater;
  /**
   * Length of the last page-one response; 0 until the first update has delivered a list.
   */
  int pageSize;

  protected InstrumentNotesListLiveData() {
    smartUpdater = new SmartUpdater( this, false );
    smartUpdater.setUpdateInterval( 30 );
    smartUpdater.setActiveUpdateInterval( 30 );
  }

  public static InstrumentNotesListLiveData getInstance() {
    if ( instance == null ) instance = new InstrumentNotesListLiveData();
    return instance;
  }

  @Override
  public int getFirstPageNumber() {
    return 1;
  }

  @Override
  public int getItemCount() {
    // Counts all appended pages. For example, a first page of 20 plus one further page of 20 gives
    // 40.
    return getValue() != null ? getValue().size() : 0;
  }

  @Override
  public int getPageSize() {
    return pageSize;
  }

  @Override
  public boolean isEmpty() {
    // A null value means nothing has loaded yet, which is reported as not empty. Only a loaded
    // list with zero entries counts as empty.
    return getValue() != null && getValue().size() == 0;
  }

  @Override
  public void loadPage( int page ) {
    getLoader().loadFromNetwork( Api.boersennews.fetchNotesForAllInstruments( page ),
                                 onSuccess( this::nextPageLoaded ),
                                 EnumSet.of( Loader.Flag.IF_NOT_LOADING ) );
  }

  public void needsUpdate() {
    smartUpdater.needsUpdate();
  }

  protected void nextPageLoaded( List<InstrumentNotes> instrumentNotesList ) {
    // The new page is appended to the current list in place, which needs page one to have set a
    // value first. notifyDataChanged then pushes the grown list to observers.
    getValue().addAll( instrumentNotesList );
    notifyDataChanged();
  }

  @Override
  protected void onActive() {
    smartUpdater.onActive();
  }

  @Override
  protected void onInactive() {
    smartUpdater.onInactive();
  }

  @Override
  public void onScrolledToPage( int page ) {
    // Scrolled to page 1 turns updates on; page 2 or later turns them off until the user returns
    // to the first page.
    setUpdatesEnabled( page == getFirstPageNumber() );
  }

  protected void onUpdated( List<InstrumentNotes> instrumentNotesList ) {
    // A null response keeps the current list and pageSize unchanged.
    if ( instrumentNotesList != null ) {
      pageSize = instrumentNotesList.size();
      setValue( instrumentNotesList );
    }
  }

  @Override
  public void update( EnumSet<Loader.Flag> flags ) {
    // Skipped entirely while updates are disabled by onScrolledToPage.
    if ( isUpdatesEnabled( flags ) ) {
      getLoader().loadFromNetwork( Api.boersennews.fetchNotesForAllInstruments( getFirstPageNumber() ),
                                   onSuccess( this::onUpdated ),
                                   flags );
    }
  }
}
