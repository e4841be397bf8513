/*
 * Lets the user enter an ISIN and asks the server to import that instrument, then reacts to the
 * outcomes reported by InstrumentImportManager. onViewCreated wires the toolbar, input field,
 * button and manager, and the manager's loader is handed to dialog-based load handling. A
 * successful import closes this screen and opens the instrument's market detail. A queued import
 * shows an explanatory dialog and closes the screen.
 */
package de.jalnora.boersennews.market.instrument.missing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;

public class InstrumentImportFragment extends SerenityFragment implements InstrumentImportManager.OnImportResultListener, WithoutTabBar {

    InstrumentImportManager importManager;
    EditText isinView;
    Toolbar toolbar;

    protected void initButtons() {
        MaterialButton addButton = getView().findViewById(R.id.add_button);
        addButton.setOnClickListener(view -> onAddButtonClick());
    }

    protected void initManagers() {
        importManager = new InstrumentImportManager();
        LoadHandling.withDialog(this, importManager.getLoader());
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this).setTitle(getString(R.string.add_missing_instrument_title)).hideSearchIcon();
    }

    protected void initViews() {
        isinView = getView().findViewById(R.id.isin);
        Keyboard.showDelayed(isinView);
    }

    protected void onAddButtonClick() {
        // Input that is empty or only whitespace is ignored, so no request is sent. The text
        // itself is sent untrimmed.
        if (!isinView.getText().toString().trim().isEmpty()) {
            Keyboard.hide(this);
            // The fragment passes itself as the listener, so the manager's result calls come back
            // to the callbacks below.
            importManager.importInstrument(isinView.getText().toString(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
            .resources(R.layout.outer_layout_with_toolbar, R.layout.missing_instrument_import_fragment)
            .scrollable()
            .get();
    }

    @Override
    public void onInstrumentImported(Instrument instrument) {
        Toast.success(getContext(), R.string.missing_instrument_import_success);

        popBackStack();
        Navigator.get().openMarketDetail(getTabFragmentManager(), instrument);
    }

    @Override
    public void onInstrumentImportFailed() {
    }

    @Override
    public void onInstrumentImportQueued() {
        // A successful response without an instrument counts as queued, so there is no detail
        // screen to open yet and the user only gets the dialog.
        OkDialog.show(getContext(), R.string.missing_instrument_import_queued_title, R.string.missing_instrument_import_queued_message);
        popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These init steps look up views through getView, so they can only run here, after
        // onCreateView has returned the layout.
        initToolbar();
        initViews();
        initButtons();
        initManagers();
    }
}
