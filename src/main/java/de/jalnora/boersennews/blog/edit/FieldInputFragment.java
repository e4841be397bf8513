/*
 * Full-screen editor for one blog field. newInstance stores the label, initial text and field Name
 * as arguments, and the screen reads everything back from there. initViews fills the EditText and
 * adjusts it per field, then initToolbar hands that EditText and the Name to FieldInputToolbar, so
 * initViews must run first. hasChanges compares the current text with the initial argument.
 */
package de.jalnora.boersennews.blog.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

public class FieldInputFragment extends SerenityFragment implements WithoutTabBar, TrackableScreen {

    //**********************************************************************************************
    // Variables
    //**********************************************************************************************

    EditText editText;

    //**********************************************************************************************
    // Initializing
    //**********************************************************************************************

    public static FieldInputFragment newInstance(String hint, String text, FieldInput.Name name) {
        // Everything the screen needs is kept in the arguments, which persist when the fragment is
        // recreated.
        Bundle args = new Bundle();
        args.putString("label", hint);
        args.putString("text", text);
        // The enum is stored as a Serializable and cast back in getFieldName.
        args.putSerializable("fieldName", name);
        FieldInputFragment f = new FieldInputFragment();
        f.setArguments(args);
        return f;
    }

    //**********************************************************************************************
    // Fragment
    //**********************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.field_input_outer_layout, R.layout.field_input_fragment)
                .scrollable()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because initToolbar passes the editText it assigns.
        initViews();
        initToolbar();
    }

    //--------------------------------------------------------------------------------------------//
    // Initializing
    //--------------------------------------------------------------------------------------------//

    protected void initToolbar() {
        FieldInput.Name fieldName = getFieldName();
        ((FieldInputToolbar) getView().findViewById(R.id.toolbar))
                .register(this, fieldName, editText)
                .setTitle(getFieldLabel());
    }

    protected void initViews() {
        FieldInput.Name fieldName = getFieldName();
        String fieldText = getFieldText();

        editText = (EditText) getView().findViewById(R.id.edit_text);
        editText.setText(fieldText);

        // Title gets three lines and the visible hint view, ISIN gets a single line, and body and
        // disclaimer keep the layout's defaults since they have no case.
        switch (fieldName) {
            case BLOG_TITLE:
                limitLines(3);
                showHint();
                break;
            case BLOG_ISIN:
                limitLines(1);
                break;
        }
        Keyboard.showDelayed(editText);
    }

    //--------------------------------------------------------------------------------------------//
    // set data and layout
    //--------------------------------------------------------------------------------------------//

    protected String getFieldLabel() {
        return getArguments().getString("label");
    }

    protected String getFieldText() {
        return getArguments().getString("text");
    }

    protected FieldInput.Name getFieldName() {
        return (FieldInput.Name) getArguments().getSerializable("fieldName");
    }

    protected void showHint() {
        View hintView = getView().findViewById(R.id.hint);
        hintView.setVisibility(View.VISIBLE);
    }

    protected void limitLines(int lines) {
        if (lines == 1) {
            // setSingleLine is used only for one line because it also stops Enter from inserting
            // line breaks.
            editText.setSingleLine();
        }
        editText.setLines(lines);
        // WRAP_CONTENT height lets the fixed line count set the field's height.
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    //**********************************************************************************************
    // hasChanges
    //**********************************************************************************************

    /**
     * Checks if the editText has changes
     *
     * @return true if the editText is not empty and if the text has changed
     */
    public boolean hasChanges() {
        // Example: initial "abc" and current "abd" give true; current "abc" gives false; current
        // "" gives false even if text was cleared. A null initial text never equals a string, so
        // any non-empty entry counts.
        String currentText = editText.getText().toString();
        return currentText.length() > 0 && !currentText.equals(getFieldText());
    }

    //**********************************************************************************************
    // AGOF TRACKING
    //**********************************************************************************************

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Reports the same category, creator and label as BlogEditFragment.
        return ScreenConfig.create(
                AgofConfig.Category.PANEL,
                AgofConfig.Creator.USER,
                "Blogartikel schreiben"
        );
    }
}
