/*
 * Holds one user's note text for an instrument and can be parceled through Parceler or serialized.
 * Its id is the instrument's id, so notes are identified by the instrument they belong to.
 */
package de.jalnora.boersennews.market.notes;

import com.galdato.serenity4.model.Identifiable;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class InstrumentNotes implements Identifiable, Serializable {
  String notes;
  Instrument instrument;
  int userId;

  public int getId() {
    return getInstrument().getId();
  }

  public Instrument getInstrument() {
    // Never returns null: a missing instrument yields a fresh Instrument that is not stored, so
    // getId works on empty notes.
    return instrument != null ? instrument : new Instrument();
  }

  public String getNotes() {
    return notes;
  }

  public int getUserId() {
    return userId;
  }

  public boolean hasNotes() {
    // Both null and an empty string count as having no notes.
    return notes != null && notes.length() > 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(userId, instrument, notes);
  }

  public void setInstrument(Instrument instrument) {
    this.instrument = instrument;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }
}
