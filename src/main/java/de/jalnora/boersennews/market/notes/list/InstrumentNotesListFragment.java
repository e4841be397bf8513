/*
 * Shows all instrument notes as a paged list with an ad slot, backed by the shared notes live data
 * reached through the view model. The view model is fetched in onCreate. onViewCreated then
 * registers observers before building the recycler. Each change to the notes list or to the ad
 * settings rebuilds the item list and submits it to the adapter. When a fragment result with an
 * edited notes object arrives, the cached list is patched in place instead of reloaded. A null
 * user closes the screen.
 */
package de.jalnora.boersennews.market.notes.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.ResultNotifier2;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.market.notes.InstrumentNotes;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;

import java.util.ArrayList;
import java.util.List;

public class InstrumentNotesListFragment extends SerenityFragment implements FragmentResultListener, TrackableScreen {
  InstrumentNotesListViewModel viewModel;

  protected RecyclerView recyclerView;

  @Override
  public ScreenConfig getScreenConfig( Context context ) {
    return ScreenConfig.create( AgofConfig.Category.PANEL,
                                AgofConfig.Creator.USER,
                                "Alle Wertpapiernotizen" );
  }

  protected void initObservers() {
    // Observers are registered on the view lifecycle, and LiveData dispatches only once that
    // lifecycle is started, which is after onViewCreated has also run initViews. So updateView
    // never sees a null recyclerView here.
    viewModel.getInstrumentNotesListLiveData().observe( getViewLifecycleOwner(), this::onNotesListChanged );
    LoadHandling.forFragment( this, viewModel.getInstrumentNotesListLiveData() )
                .setEmptyStyle( R.drawable.notes_black,
                                getString( R.string.no_instrument_notes ) );
    viewModel.getUserLiveData().observe( getViewLifecycleOwner(), this::onUserChanged );
    // A change in ad settings reruns updateView with the current list so ad rows are added or
    // dropped. Before the first load the value is null, and there is nothing to rebuild.
    AdSettingsObservable.observe( getViewLifecycleOwner(), () -> {
      List<InstrumentNotes> instrumentNotesList = viewModel.getInstrumentNotesListLiveData().getValue();
      if ( instrumentNotesList != null ) {
        updateView( instrumentNotesList );
      }
    } );
  }

  protected void initViews() {
    recyclerView = getView().findViewById( R.id.recycler_list );
    // infinityScroll gets the live data itself as the Pageable, so scrolling calls loadPage and
    // onScrolledToPage on the same shared instance that feeds the observers.
    recyclerView.with( new InstrumentNotesListAdapter( this ) )
                .infinityScroll( getPageable() )
                .autoScrollToTop();
    int space = getResources().getDimensionPixelSize( R.dimen.space );
    recyclerView.setPaddingTop( space );
    recyclerView.setPaddingBottom( space );
  }

  @Override
  public void onCreate( @Nullable Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    // Set here, before any view exists, so observers and result handling can rely on it.
    viewModel = ViewModelProviders.of( this ).get( InstrumentNotesListViewModel.class );
  }

  @Nullable
  @Override
  public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState ) {
    return Layout.forFragment( getContext() ).resource( R.layout.recycler_list ).handlerLayouts().get();
  }

  protected Pageable getPageable() {
    // This is the same singleton the view model hands out, so paging state is shared with every
    // other user of that live data.
    return viewModel.getInstrumentNotesListLiveData();
  }

  @Override
  public void onFragmentResult( @NonNull String requestKey, @NonNull Bundle result ) {
    // A result that arrives before onCreate has set the view model is dropped.
    if ( viewModel != null ) {
      List<InstrumentNotes> instrumentNotesList = viewModel.getInstrumentNotesListLiveData().getValue();
      InstrumentNotes instrumentNotes = ResultNotifier2.getResult( result );
      if ( instrumentNotes.hasNotes() ) {
        Modifier.with( instrumentNotesList ).replace( instrumentNotes ); // Update notes without reloading the list from the server
      } else {
        Modifier.with( instrumentNotesList ).remove( instrumentNotes ); // Remove, because the list should only contain instruments with notes
        // Removing an item changes the list's contents, so observers are told explicitly; this
        // runs updateView, and the removed row leaves the adapter.
        viewModel.getInstrumentNotesListLiveData().notifyDataChanged();
      }
    }
  }

  protected void onNotesListChanged( List<InstrumentNotes> instrumentNotesList ) {
    updateView( instrumentNotesList );
  }

  protected void onUserChanged( User user ) {
    // A null user closes this screen by popping the back stack.
    if ( user == null ) {
      popBackStack();
    }
  }

  @Override
  public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState ) {
    super.onViewCreated( view, savedInstanceState );
    initObservers();
    initViews();
  }

  protected void updateView( List<InstrumentNotes> instrumentNotesList ) {
    // The notes are copied into a separate List<Object> so the ad entry inserted below never lands
    // in the live data's own list, which other screens and later page appends share.
    List<Object> items = new ArrayList<>();
    items.addAll( instrumentNotesList );
    RemoteAdInserter.with( getContext() ).insertAd( items, RemoteAd.Location.INSTRUMENT_NOTES, 0 );
    recyclerView.getAdapter().submitList( items );
  }
}
