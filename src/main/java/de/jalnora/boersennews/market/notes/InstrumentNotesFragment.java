/*
 * Shows an instrument's note, either with its own toolbar or embedded without one. A view model
 * built from the fragment arguments supplies an InstrumentNotesLiveData; each value switches
 * between the notes layout and the empty layout. User changes feed the user id into that live data
 * so it reloads. The create button and edit icon open the edit screen through Navigator with this
 * fragment as result listener, and the edited notes come back through onFragmentResult straight
 * into the live data. The fragment also builds the screen config used for tracking.
 */
package de.jalnora.boersennews.market.notes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.ResultNotifier2;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

import org.parceler.Parcels;

public class InstrumentNotesFragment extends SerenityFragment
    implements FragmentResultListener, TrackableScreen {
  InstrumentNotesViewModel viewModel;

  View notesLayout;
  View noNotesLayout;
  View createButton;
  View editIcon;
  TextView notesView;

  public static InstrumentNotesFragment newInstance(Instrument instrument, boolean withToolbar) {
    Bundle arguments = new Bundle();
    arguments.putParcelable("instrument", Parcels.wrap(instrument));
    // Read back by hasToolbar to choose the layout and decide whether a toolbar is set up.
    arguments.putBoolean("withToolbar", withToolbar);

    InstrumentNotesFragment instrumentFragment = new InstrumentNotesFragment();
    instrumentFragment.setArguments(arguments);

    return instrumentFragment;
  }

  protected Instrument getInstrument() {
    return Parcels.unwrap(getArguments().getParcelable("instrument"));
  }

  @Override
  public ScreenConfig getScreenConfig(Context context) {
    // The tracking label is "Notizen zu " followed by the instrument's shortest name.
    String newsCount = "Notizen zu " + viewModel.getInstrument().getShortestName();

    return ScreenConfig.create(
        AgofConfig.Category.MARKET, AgofConfig.Creator.USER, newsCount
    );
  }

  public boolean hasToolbar() {
    // Without arguments the toolbar is shown by default.
    return getArguments() == null || getArguments().getBoolean("withToolbar");
  }

  protected void initObservers() {
    viewModel.getInstrumentNotesLiveData().observe(getViewLifecycleOwner(), this::onInstrumentNotesChanged);
    // Binds loading and error display to the same live data that supplies the notes.
    LoadHandling.forFragment(this, viewModel.getInstrumentNotesLiveData());
    UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
  }

  protected void initToolbar() {
    if (hasToolbar()) {
      Toolbar toolbar = getView().findViewById(R.id.toolbar);
      String title = getString(R.string.instrument_notes_with_name).replace("%name%", getInstrument().getShortestName());

      toolbar.register(this)
          .setTitle(title);
    }
  }

  protected void initViews() {
    notesLayout = getView().findViewById(R.id.notes_layout);
    noNotesLayout = getView().findViewById(R.id.no_notes_layout);
    createButton = getView().findViewById(R.id.create_button);
    createButton.setOnClickListener(view -> onEditNotesClick());
    editIcon = getView().findViewById(R.id.edit_icon);
    editIcon.setOnClickListener(view -> onEditNotesClick());
    notesView = getView().findViewById(R.id.notes);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The factory passes the arguments to the view model's createWithArguments, which unwraps the
    // instrument. Creating it in onCreate makes viewModel available before the view callbacks use
    // it.
    viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments()))
        .get(InstrumentNotesViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout choice must agree with initToolbar, which only looks up R.id.toolbar when
    // hasToolbar is true.
    if (hasToolbar()) {
      return Layout.forFragment(getContext())
          .resources(R.layout.outer_layout_with_toolbar, R.layout.instrument_notes_fragment)
          .scrollable()
          .handlerLayouts()
          .get();
    } else {
      return Layout.forFragment(getContext())
          .resource(R.layout.instrument_notes_fragment)
          .scrollable()
          .handlerLayouts()
          .get();
    }
  }

  protected void onEditNotesClick() {
    Navigator.get().editInstrumentNotes(
        getTabFragmentManager(),
        viewModel.getInstrumentNotesLiveData().getValue(),
        this
    );
  }

  @Override
  public void onFragmentResult(String requestKey, Bundle result) {
    // A result that arrives before onCreate has set the view model is dropped.
    if (viewModel != null) {
      InstrumentNotes notes = (InstrumentNotes) ResultNotifier2.getResult(result);
      // Setting the value directly updates the display with the edited notes without a network
      // fetch.
      viewModel.getInstrumentNotesLiveData().setValue(notes);
    }
  }

  protected void onInstrumentNotesChanged(InstrumentNotes notes) {
    // notesView is only written when notes exist; in the empty case its old text stays but is
    // hidden.
    if (notes.hasNotes()) {
      noNotesLayout.setVisibility(View.GONE);
      notesLayout.setVisibility(View.VISIBLE);
      notesView.setText(notes.getNotes());
    } else {
      notesLayout.setVisibility(View.GONE);
      noNotesLayout.setVisibility(View.VISIBLE);
    }
  }

  protected void onUserChanged(User user) {
    // A logged-out user maps to id 0, which the live data treats as no user and answers with empty
    // notes instead of a fetch.
    viewModel.getInstrumentNotesLiveData().setUserId(user != null ? user.getId() : 0);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Registering observers before views are bound works because LiveData delivers to the view
    // lifecycle owner only once it is started, after onViewCreated has returned.
    initObservers();
    initToolbar();
    initViews();
  }

}
