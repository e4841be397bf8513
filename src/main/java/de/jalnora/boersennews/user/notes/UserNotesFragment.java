/*
 * Lets a global moderator edit the notes kept for one user. The user id goes into the fragment
 * arguments, and the ViewModel reads it back to get a UserNotesLiveData. Every change of that data
 * refreshes the toolbar title and the notes field. Saving sends the field text through a
 * UserModerationManager and closes the screen on success. The screen also closes whenever the
 * observed user change leaves no global moderator logged in.
 */
package de.jalnora.boersennews.user.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.model.ViewModelFactory;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.moderation.UserModerationManager;

public class UserNotesFragment extends SerenityFragment implements WithoutTabBar {

    //--|Fields|----------------------------------------------------------------------------------------------------

    UserNotesViewModel viewModel;

    Toolbar toolbar;
    EditText notesView;
    /**
     * The last text this fragment put into the field; starting empty lets the first loaded notes
     * fill an empty, untouched field.
     */
    String shownNotes = "";


    //--|Constructors|----------------------------------------------------------------------------------------------

    public static UserNotesFragment newInstance(int userId) {
        Bundle arguments = new Bundle();
        // The "userId" key must match the one UserNotesViewModel.createWithArguments reads.
        arguments.putInt("userId", userId);
        UserNotesFragment fragment = new UserNotesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    //--|Functions|-------------------------------------------------------------------------------------------------

    protected void initButtons() {
        MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(view -> onDoneClick());
    }

    protected void initObservers() {
        viewModel.getUserLiveData()
                 .observe(getViewLifecycleOwner(), this::onUserChanged);

        viewModel.getUserNotesLiveData()
                 .observe(getViewLifecycleOwner(), this::onNotesChanged);

        LoadHandling.forFragment(this, viewModel.getUserNotesLiveData());
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);

        toolbar.register(this)
               .hideSearchIcon();
    }

    protected void initViews() {
        notesView = getView().findViewById(R.id.notes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments from newInstance are handed to the factory; UserNotesViewModel reads the
        // user id from them to pick its notes data.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(UserNotesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(
                        R.layout.outer_layout_with_toolbar,
                        R.layout.user_notes_fragment)
                .scrollable()
                .handlerLayouts()
                .get();
    }

    protected void onDoneClick() {
        Keyboard.hide(this);

        UserModerationManager manager = new UserModerationManager();

        // The loader goes to LoadHandling before editNotes starts the request; on an error status
        // popBackStack is not called, so the screen stays open with the typed text.
        LoadHandling.withDialog(this, manager.getLoader());
        manager.editNotes(viewModel.getUserNotesLiveData(), notesView.getText().toString(), () -> popBackStack());
    }

    protected void onLoggedOut() {
        Keyboard.hide(this);

        popBackStack();
    }

    protected void onNotesChanged(UserNotes userNotes) {
        updateViews();
    }

    protected void onUserChanged(User user) {
        // Checks the global login state rather than the user passed in, so any user change that
        // leaves no global moderator logged in closes the screen.
        if (!UserLiveData.getInstance().isGlobalModeratorLoggedIn()) {
            onLoggedOut();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers are attached before the toolbar and field are looked up; LiveData delivers
        // values only once the view lifecycle is started, after this method returns, so
        // updateViews finds both set.
        initObservers();
        initToolbar();
        initViews();
        initButtons();
    }

    protected void updateNotes() {
        UserNotes notes = viewModel.getUserNotesLiveData().getValue();

        // Null notes leave the field as it is instead of clearing what was typed; so do notes that
        // come (again, as on each return to the screen) once the field differs from what was shown.
        if (notes.getNotes() != null && notesView.getText().toString().equals(shownNotes)) {
            // With shownNotes "" and an empty field, loaded "abc" is shown and remembered; if the
            // user then types "abcd", a reload no longer matches and leaves "abcd" in place.
            shownNotes = notes.getNotes();
            notesView.setText(shownNotes);
        }
    }

    protected void updateToolbar() {
        String name = viewModel.getUserNotesLiveData().getValue().getName();

        // Replaces every literal %username% in the string resource with the name from the loaded
        // notes.
        toolbar.setTitle(getString(R.string.user_notes_with_name).replace("%username%", name));
    }

    protected void updateViews() {
        updateToolbar();
        updateNotes();
    }

}
