/*
 * One row of the notes list: it shows the instrument's shortest name and the note text. A tap
 * opens the notes editor for that entry, passing the tab fragment manager and the holder's
 * fragment to the navigator.
 */
package de.jalnora.boersennews.market.notes.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.notes.InstrumentNotes;
import de.jalnora.boersennews.navigation.Navigator;

public class InstrumentNotesViewHolder extends RecyclerView.ViewHolder<InstrumentNotes> {
  /**
   * Matched by the adapter's getItemViewType and onCreateViewHolder switch, so it must not equal
   * any view type the base adapter uses.
   */
  public static final int VIEW_TYPE = 2050;

  TextView nameView;
  TextView notesView;

  public InstrumentNotesViewHolder( @NonNull View itemView, RecyclerView.Adapter adapter ) {
    super( itemView, adapter );
    nameView = itemView.findViewById( R.id.name );
    notesView = itemView.findViewById( R.id.notes );
  }

  @Override
  public void bind( InstrumentNotes instrumentNotes ) {
    nameView.setText( instrumentNotes.getInstrument().getShortestName() );
    notesView.setText( instrumentNotes.getNotes() );
    // The listener is set again on every bind because holders are recycled. Without this, a tap
    // would open the item the holder showed before.
    itemView.setOnClickListener( view -> onItemClick( instrumentNotes ) );
  }

  protected void onItemClick( InstrumentNotes instrumentNotes ) {
    Navigator.get().editInstrumentNotes( getTabFragmentManager(), instrumentNotes, getFragment() );
  }
}
