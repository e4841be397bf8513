/*
 * Adapter for the all-notes list. Notes items get their own view type and a view holder inflated
 * from the instrument_notes layout. Every other item, such as ad entries mixed into the submitted
 * list, is typed and created by the base adapter. Submitted lists are diffed with
 * InstrumentNotesDiff.
 */
package de.jalnora.boersennews.market.notes.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.notes.InstrumentNotes;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

public class InstrumentNotesListAdapter extends BaseAdapter {
  public InstrumentNotesListAdapter( Fragment fragment ) {
    super( fragment, new InstrumentNotesDiff() );
  }

  @Override
  public int getItemViewType( int position ) {
    Object item = getItem( position );
    // Anything that is not a notes object keeps the base adapter's view type, so the switch in
    // onCreateViewHolder falls through to the base adapter for it.
    if ( item instanceof InstrumentNotes ) {
      return InstrumentNotesViewHolder.VIEW_TYPE;
    } else {
      return super.getItemViewType( position );
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
    switch ( viewType ) {
      case InstrumentNotesViewHolder.VIEW_TYPE:
        LayoutInflater layoutInflater = LayoutInflater.from( parent.getContext() );
        // attachToRoot is false because the recycler attaches the row itself; passing the parent
        // still gives the inflated root its layout params.
        View view = layoutInflater.inflate( R.layout.instrument_notes, parent, false );
        return new InstrumentNotesViewHolder( view, this );
    }

    return super.onCreateViewHolder( parent, viewType );
  }
}
