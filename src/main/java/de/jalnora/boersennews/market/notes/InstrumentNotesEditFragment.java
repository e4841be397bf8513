/*
 * Screen for editing one instrument's note text, opened with an InstrumentNotes passed as a
 * wrapped parcelable argument. Setup registers a user observer, sets the toolbar title, binds the
 * text field and delete link, then fills the field. Saving and deleting both send the field's text
 * through InstrumentNotesManager; deleting just clears the field first. On success the updated
 * notes go back to the calling fragment through ResultNotifier2, the shared notes list is marked
 * for refresh and the screen pops itself; logging out also pops it.
 */
package de.jalnora.boersennews.market.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier2;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.link.LinkView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.notes.list.InstrumentNotesListLiveData;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;

import org.parceler.Parcels;

public class InstrumentNotesEditFragment extends SerenityFragment implements WithoutTabBar {
  Toolbar toolbar;
  LinkView deleteLinkView;
  EditText notesView;

  public static InstrumentNotesEditFragment newInstance(InstrumentNotes instrumentNotes) {
    Bundle arguments = new Bundle();
    // The key must match the one read in getInstrumentNotes.
    arguments.putParcelable("instrumentNotes", Parcels.wrap(instrumentNotes));
    InstrumentNotesEditFragment fragment = new InstrumentNotesEditFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  protected void deleteNotes() {
    // Deleting is saving an empty string; there is no separate delete request.
    this.notesView.getText().clear();
    saveNotes();
  }

  protected Instrument getInstrument() {
    return getInstrumentNotes().getInstrument();
  }

  protected InstrumentNotes getInstrumentNotes() {
    // Returns null when the argument is absent, while callers dereference the result directly, so
    // the fragment has to be created through newInstance.
    return getArguments() != null && getArguments().containsKey("instrumentNotes")
        ? Parcels.unwrap(getArguments().getParcelable("instrumentNotes")) : null;
  }

  protected void initButtons() {
    MaterialButton doneButton = (MaterialButton) getView().findViewById(R.id.save_button);
    doneButton.setOnClickListener(view -> onDoneClick());
  }

  protected void initObservers() {
    UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
  }

  protected void initToolbar() {
    toolbar = getView().findViewById(R.id.toolbar);
    toolbar.register(this).hideSearchIcon();
    // The string resource carries a %name% placeholder that is replaced by the instrument's
    // shortest name.
    toolbar.setTitle(getString(R.string.instrument_notes_with_name).replace("%name%", getInstrument().getShortestName()));
  }

  protected void initViews() {
    notesView = getView().findViewById(R.id.notes);
    deleteLinkView = getView().findViewById(R.id.delete_link);
    deleteLinkView.setOnClickListener(view -> onDeleteClick());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return Layout.forFragment(getContext())
        .resources(R.layout.outer_layout_with_toolbar, R.layout.instrument_notes_edit_fragment)
        .scrollable()
        .get();
  }

  protected void onDeleteClick() {
    Keyboard.hide(this);
    // deleteNotes runs only when the user confirms the dialog.
    ConfirmDialog.show(getContext(), R.string.delete_notes, R.string.delete_notes_confirm, this::deleteNotes);
  }

  protected void onDoneClick() {
    Keyboard.hide(this);
    saveNotes();
  }

  protected void onLoggedOut() {
    Keyboard.hide(this);
    popBackStack();
  }

  protected void onNotesSaved() {
    InstrumentNotes notes = getInstrumentNotes();
    // The notes sent back carry the text that was just saved, so the caller can show it without
    // reloading.
    notes.setNotes(this.notesView.getText().toString());
    // notify the caller fragment
    ResultNotifier2.notify(this, notes);
    // Marks the shared notes list stale so it reloads and shows the edited entry.
    InstrumentNotesListLiveData.getInstance().needsUpdate();

    popBackStack();
  }

  protected void onUserChanged(User user) {
    // Only a null user, meaning logged out, closes the screen; other user changes are ignored.
    if (user == null) {
      onLoggedOut();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initObservers();
    initToolbar();
    // initViews must run before showInstrumentNotes, which writes to notesView and deleteLinkView.
    initViews();
    initButtons();
    showInstrumentNotes();
  }

  protected void saveNotes() {
    InstrumentNotesManager manager = new InstrumentNotesManager();
    // Ties the manager's loader to a dialog so progress is shown while the request runs.
    LoadHandling.withDialog(this, manager.getLoader());
    // The callback is reached only when the server reports success, so the screen stays open with
    // its text if saving fails.
    manager.editNotes(getInstrument().getId(), notesView.getText().toString(), this::onNotesSaved);
  }

  protected void showInstrumentNotes() {
    InstrumentNotes instrumentNotes = getInstrumentNotes();

    if (instrumentNotes.hasNotes()) {
      this.notesView.setText(instrumentNotes.getNotes());
    } else {
      this.notesView.getText().clear();
    }

    // The delete link is offered only when stored notes exist.
    this.deleteLinkView.setVisibility(instrumentNotes.hasNotes() ? View.VISIBLE : View.GONE);
    Keyboard.showDelayed(this.notesView);
  }
}
