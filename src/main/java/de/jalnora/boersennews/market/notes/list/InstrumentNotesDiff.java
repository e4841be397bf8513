/*
 * Tells the list adapter when two rows are the same notes entry and when that entry must be
 * redrawn. It only handles pairs that are both notes objects; any other pair is left to the base
 * diff. Identity is the numeric id, and content is compared through a hash of the instrument's
 * shortest name and the note text.
 */
package de.jalnora.boersennews.market.notes.list;

import de.jalnora.boersennews.market.notes.InstrumentNotes;
import de.jalnora.boersennews.view.adapter.BaseDiff;

import java.util.Objects;

public class InstrumentNotesDiff extends BaseDiff {
  @Override
  public boolean areContentsTheSame( Object oldItem, Object newItem ) {
    if ( oldItem instanceof InstrumentNotes && newItem instanceof InstrumentNotes ) {
      // Only the two fields shown in a row feed the hash, so a change elsewhere in the notes
      // object does not trigger a rebind.
      return getHash( (InstrumentNotes) oldItem ) == getHash( (InstrumentNotes) newItem );
    } else {
      return super.areContentsTheSame( oldItem, newItem );
    }
  }

  @Override
  public boolean areItemsTheSame( Object oldItem, Object newItem ) {
    if ( oldItem instanceof InstrumentNotes && newItem instanceof InstrumentNotes ) {
      return ( (InstrumentNotes) oldItem ).getId() == ( (InstrumentNotes) newItem ).getId();
    } else {
      return super.areItemsTheSame( oldItem, newItem );
    }
  }

  protected int getHash( InstrumentNotes instrumentNotes ) {
    return Objects.hash( instrumentNotes.getInstrument().getShortestName(), instrumentNotes.getNotes() );
  }

}
